/*
 * Tests selling at the shop through the real screens against the stub backend. The flows are:
 * collecting goods, checking the customer, paying by points or by coupon and payment code, the
 * pay-status page, records and cancelling, and printing a receipt over Bluetooth. confirmScreen
 * chains the scan screen, the confirm screen and a customer lookup run for a result. Sales that
 * need no screens are made by paidSale. Backend state is read to check points, coupons and stock.
 */
package com.bribefen.module_home_employee.verification

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_business.openFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

@RunWith(RobolectricTestRunner::class)
class SellTest {

    @get:Rule
    val app = AppTestRule()

    /** J28: short codes are ignored, repeats refused, typed codes added, rows deleted, the total kept. */
    @Test
    fun scannedGoodsAreCheckedListedAndTotalled() {
        app.atShop()
        val screen = app.verification()
        val root = screen.window.decorView
        root.tap(R.id.tv_total_price)
        assertEquals("没有可结算的商品", dialogText())
        // SN1000 is ignored, so the total is SN10000006's price alone; each scan first lets 2.1 s
        // pass because recognition pauses after a read.
        app.scan("SN1000")
        app.scan("SN10000006")
        app.until { root.text(R.id.tv_total_price) == "总额 2199.00元" }
        app.scan("SN10000006")
        app.until { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText() == "该商品已经存在，请勿重复扫描" }
        tapDialog()
        root.tap(R.id.tv_tips)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<android.view.View>(R.id.tv_right_button).performClick()
        // Confirming the input dialog while it is empty gives a toast, not a dialog, and the same
        // dialog then takes the typed serial.
        assertEquals("请输入商品核销码", ShadowToast.getTextOfLatestToast())
        input.findViewById<EditText>(R.id.et_sn).setText("SN10000001")
        input.findViewById<android.view.View>(R.id.tv_right_button).performClick()
        // 2199.00 plus the typed serial's 2999.00 gives 5198.00.
        app.until { root.text(R.id.tv_total_price) == "总额 5198.00元" }
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("SN10000006", "SN10000001"), (0..1).map { list.row(it).text(R.id.tv_sn) })
        // Deleting row 0 (SN10000006) after the prompt leaves 5198.00 − 2199.00 = 2999.00.
        list.row(0).tap(R.id.iv_delete)
        assertEquals("确定删除该商品吗？", dialogText())
        tapDialog()
        assertEquals("总额 2999.00元", root.text(R.id.tv_total_price))
        app.scan("SN99999999")
        // A serial the backend does not know opens MsgDialogActivity instead of adding a row.
        assertEquals(MsgDialogActivity::class.java, app.next().javaClass)
    }

    /** J29: a customer who has not passed real-name checks is refused; a scanned customer code is taken. */
    @Test
    fun theCustomerIsFoundByPhoneOrScannedCodeAndMustBeVerified() {
        app.atShop()
        val screen = app.openFragment("/module_home_employee/fragment/QueryUserInfoFragment")
        val root = screen.window.decorView
        root.findViewById<EditText>(R.id.et_phone).setText(UNVERIFIED)
        root.tap(R.id.tv_confirm)
        // The unverified customer is refused and the lookup screen stays open.
        app.until { dialogText() == "该用户未实名" }
        assertFalse(screen.isFinishing)
        root.tap(R.id.tv_scan_code)
        // The scanner screen returns the customer's phone into the phone field.
        app.answer(screen) { assertTrue(QRCodeView.current()!!.presentScanResult(CUSTOMER)) }
        assertEquals(CUSTOMER, root.text(R.id.et_phone))
        root.tap(R.id.tv_confirm)
        app.until { screen.isFinishing }
        // Confirming a verified customer finishes the screen with the LoginModel under object as
        // its result.
        val user = shadowOf(screen).resultIntent.getSerializableExtra("object") as com.frame.module_business.model.login.LoginModel
        assertEquals("U1004", user.uid)
    }

    /** Opens the confirm screen for [sns] with the verified customer chosen. */
    private fun confirmScreen(vararg sns: String): android.app.Activity {
        val scanner = app.verification()
        sns.forEach { app.scan(it) }
        // Waits on the adapter's data, not on laid-out rows, so every scan has been taken before
        // settling.
        app.until { (scanner.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size == sns.size }
        scanner.window.decorView.tap(R.id.tv_total_price)
        val confirm = app.next()
        confirm.window.decorView.tap(R.id.layout_user_info)
        // answer runs the customer lookup started for a result: it types the customer and
        // confirms, waits for the lookup to finish and hands its result back to the confirm
        // screen.
        app.answer(confirm) {
            it.window.decorView.findViewById<EditText>(R.id.et_phone).setText(CUSTOMER)
            it.window.decorView.tap(R.id.tv_confirm)
        }
        return confirm
    }

    /** J30: points that cover the total confirm the sale at once, without a payment code. */
    @Test
    fun pointsCoveringTheTotalPayForTheSaleAtOnce() {
        app.atShop()
        val confirm = confirmScreen("SN10000006")
        val root = confirm.window.decorView
        // With 50000 points the customer can cover this sale, so points come preselected and one
        // coupon counts as usable.
        app.until { root.text(R.id.tv_coupon) == "可用1张" && root.findViewById<RadioButton>(R.id.rb_use_integral).isChecked }
        assertEquals("50000", root.text(R.id.tv_integral))
        assertEquals("0.00元", root.text(R.id.tv_total_price))
        root.tap(R.id.tv_settlement)
        app.until { dialogText() == "已付款" }
        // Points are taken at 20 per yuan of price: 2199 × 20 = 43980, leaving 6020.
        assertEquals(50000L - 2199 * 20, app.backend.state().user(CUSTOMER).points)
        assertFalse(app.sales.inStock("SN10000006", "S1"))
        tapDialog()
        assertTrue(confirm.isFinishing)
    }

    /**
     * J30 + J31: too few points disable them; a coupon must be picked; the payment code is scanned;
     * the pay-status page counts down 50 s and leads to the order, paid by the customer meanwhile.
     */
    @Test
    fun aCouponSaleIsPaidWithThePaymentCodeAndFollowedOnThePayStatusPage() {
        app.atShop()
        val confirm = confirmScreen("SN10000001")
        val root = confirm.window.decorView
        // At the same rate 2999.00 would need 59980 points, more than the 50000 held, so points
        // are refused and disabled.
        app.until { dialogText() == "积分不足，不可使用" }
        tapDialog()
        assertFalse(root.findViewById<RadioButton>(R.id.rb_use_integral).isEnabled)
        root.findViewById<RadioButton>(R.id.rb_use_coupon).isChecked = true
        root.tap(R.id.tv_settlement)
        assertEquals("请选择优惠券", dialogText())
        root.tap(R.id.tv_select_coupon)
        app.answer(confirm) {
            val list = it.findViewById<RecyclerView>(R.id.recyclerView)
            app.until { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
            // Of the customer's two coupons, only the first can be used on this sale.
            assertEquals(listOf(true, false), (0..1).map { i -> list.row(i).findViewById<android.view.View>(R.id.tv_use).isEnabled })
            list.row(0).tap(R.id.tv_use)
        }
        // The coupon takes 50.00 off 2999.00, leaving 2949.00.
        assertEquals("2949.00元", root.text(R.id.tv_total_price))
        root.tap(R.id.tv_settlement)
        // The payment code is scanned in the scanner screen started for a result; the sale is then
        // placed and the pay-status screen starts.
        app.answer(confirm) { assertTrue(QRCodeView.current()!!.presentScanResult("286012345678901234")) }
        val status = app.next()
        val code = app.sales.lastOrderCode()
        // Placing the order already marks coupon C4 with usedStatus 1, before any payment is made.
        assertEquals("1", app.backend.state().user(CUSTOMER).coupons.single { it.id == "C4" }.usedStatus)
        // 50 s pass unpaid, so the page's countdown ends in the timeout tip.
        app.idleFor(50_000)
        assertEquals("支付超时，请到核销记录中查看支付结果", status.window.decorView.text(R.id.tv_tips))
        // Payment arrives afterwards; the detail opened from the page must show the order paid
        // with the coupon's 50.00 off.
        app.sales.pay(code)
        status.window.decorView.tap(R.id.tv_look)
        val detail = app.next().window.decorView
        app.until { screenText(detail).contains("已付款") }
        assertTrue(screenText(detail).contains(code) && screenText(detail).contains("-50.00元") && screenText(detail).contains("2949.00元"))
    }

    /** J32: the records list (nav-right 核销记录) leads to the detail; a paid order offers the cancel bar, which closes. */
    @Test
    fun salesRecordsListTheOrderAndItsDetail() {
        app.atShop()
        val code = app.paidSale("SN10000002", "SN10000007")
        val scanner = app.verification()
        // The records list is opened from the navigation bar's right action on the scan screen.
        scanner.findViewById<android.view.View>(R.id.navigationBar).findViewById<android.view.View>(R.id.tv_right).performClick()
        val parent = app.next()
        app.until { screenText(parent.window.decorView).contains("订单编号 $code") }
        assertTrue(screenText(parent.window.decorView).contains("共2件"))
        val rows = parent.window.decorView.findViewById<RecyclerView>(R.id.recyclerView)
        // row() lays the list out at 1080 × 4000 so that the first row exists and can be clicked.
        rows.row(0).performClick()
        val detail = app.next()
        app.until { screenText(detail.window.decorView).contains("5198.00元") }
        val text = screenText(detail.window.decorView)
        assertTrue(text.contains("示例一号店") && text.contains("微信") && text.contains("海尔冰箱BCD-215"))
        val sn = detail.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<android.widget.TextView>(R.id.tv_sn)
        // The serial view must have a laid-out width; tapping it shows its serial in a dialog,
        // which is one of the two sold.
        assertTrue(sn.width > 0 && sn.performClick() && dialogText().matches(Regex("SN1000000[27]")))
        assertEquals(android.view.View.VISIBLE, detail.findViewById<android.view.View>(R.id.layout_cancel).visibility)
        detail.window.decorView.tap(R.id.tv_cancel)
        app.until { dialogText() == "订单已取消" }
        app.until { screenText(detail.window.decorView).contains("已取消") }
        // After the cancel the status reads cancelled and the cancel bar is hidden.
        assertEquals(android.view.View.GONE, detail.findViewById<android.view.View>(R.id.layout_cancel).visibility)
    }

    /** J33: 打票 finds the printer, connects over SPP and sends the receipt with the order's lines and totals. */
    @Test
    fun theReceiptReachesThePrinterWithTheOrdersLinesAndTotals() {
        app.atShop()
        val code = app.paidSale("SN10000003", "SN10000004", buyer = CUSTOMER)
        val context = RuntimeEnvironment.getApplication()
        // The test keeps the adapter, the device it will report and the socket whose written bytes
        // are read below.
        val (adapter, printer, socket) = com.frame.module_business.NearbyPrinter("00:11:22:33:44:66").let { Triple(it.adapter, it.device, it.socket) }
        com.frame.module_business.router.Router.navToFragment("/module_home_employee/fragment/VerificationRecordDetailFragment",
            android.os.Bundle().apply { putString("order_code", code) })
        val detail = app.next()
        app.until { screenText(detail.window.decorView).contains("5998.00元") }
        detail.window.decorView.tap(R.id.tv_receipt)
        // The receipt button starts Bluetooth discovery before any device is found.
        assertTrue(adapter.isDiscovering)
        // The found device is delivered as the system's ACTION_FOUND broadcast.
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        val sink = socket.outputStreamSink
        val bytes = ByteArrayOutputStream()
        val end = System.currentTimeMillis() + 20_000
        // Bytes are drained from the socket until the GBK text contains 交易时间 or 20 s pass; each
        // turn advances both the looper and real time.
        while (!String(bytes.toByteArray(), Charset.forName("GBK")).contains("交易时间") && System.currentTimeMillis() < end) {
            app.idleFor(10)
            while (sink.available() > 0) bytes.write(sink.read())
            Thread.sleep(5)
        }
        // The marker may arrive before the receipt's end, so the test waits 300 ms more and drains
        // the rest.
        Thread.sleep(300)
        while (sink.available() > 0) bytes.write(sink.read())
        val text = String(bytes.toByteArray(), Charset.forName("GBK"))
        // The received text is the failure message, so a failed check prints what reached the
        // printer.
        assertTrue(text, text.contains("示例一号店") && text.contains("订单号：$code") && text.contains("海尔冰箱"))
        assertTrue(text, text.contains("2999.00") && text.contains("5998.00") && text.contains("合计") && text.contains("微信"))
    }
}
