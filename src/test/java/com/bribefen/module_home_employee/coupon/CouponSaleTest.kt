/*
 * Drives the employee coupon flows through the real screens under Robolectric, using AppTestRule
 * for the backend state and the verification helpers for taps, dialogs and waits. The sale test
 * goes through the product grid, the product detail, the confirm screen, the customer picker and a
 * payment-code scan, then pays the new order on the backend. The refund test places and pays a
 * sale straight through the business service, finds it in the coupon record tab, and refunds it
 * from its detail. Each test calls atShop before it opens any screen.
 */
package com.bribefen.module_home_employee.coupon

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.coupon.record.CouponRecordFragment
import com.bribefen.module_home_employee.verification.CUSTOMER
import com.bribefen.module_home_employee.verification.answer
import com.bribefen.module_home_employee.verification.atShop
import com.bribefen.module_home_employee.verification.dialogText
import com.bribefen.module_home_employee.verification.next
import com.bribefen.module_home_employee.verification.row
import com.bribefen.module_home_employee.verification.sales
import com.bribefen.module_home_employee.verification.screenText
import com.bribefen.module_home_employee.verification.tap
import com.bribefen.module_home_employee.verification.tapDialog
import com.bribefen.module_home_employee.verification.text
import com.bribefen.module_home_employee.verification.until
import com.chad.library.adapter.base.BaseQuickAdapter
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.CouponListModel
import com.frame.module_business.openFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CouponSaleTest {

    @get:Rule
    val app = AppTestRule()

    /** J45: a coupon product is sold to the chosen customer with the payment code; no customer, no sale. */
    @Test
    fun aCouponProductIsSoldToTheChosenCustomer() {
        app.atShop()
        val sell = app.openFragment("/module_home_employee/fragment/CouponSellFragment")
        val grid = sell.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid fills asynchronously, so this waits for both products; otherwise row(0) could
        // read an empty adapter.
        app.until { (grid.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        grid.row(0).performClick()
        val detail = app.next().window.decorView
        assertEquals("100元家电代金券", detail.text(R.id.tv_name))
        detail.tap(R.id.tv_buy)
        val confirm = app.next()
        val root = confirm.window.decorView
        assertEquals("90.00元", root.text(R.id.tv_total_price))
        // Committing before a customer is chosen must be refused with a dialog, and dismissing it
        // leaves the confirm screen in front.
        root.tap(R.id.tv_commit)
        assertEquals("请选择用户信息", dialogText())
        tapDialog()
        root.tap(R.id.layout_user_info)
        // The block runs on the picker that answer hands back from confirm: it types the
        // customer's phone and confirms, and the choice then returns to confirm.
        app.answer(confirm) {
            it.window.decorView.findViewById<EditText>(R.id.et_phone).setText(CUSTOMER)
            it.window.decorView.tap(R.id.tv_confirm)
        }
        // The chosen customer is shown by the same phone number that was typed in the picker.
        assertEquals(CUSTOMER, root.text(R.id.tv_user_info))
        root.tap(R.id.tv_commit)
        // The second commit opens the scanner, and presentScanResult feeds it a payment code; the
        // assertion fails unless the scanner accepts the code.
        app.answer(confirm) { assertTrue(QRCodeView.current()!!.presentScanResult("134567890123456789")) }
        // The order reply comes back asynchronously, so an earlier dialog must not match; the wait
        // needs a dialog that is showing and has exactly this text.
        app.until { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText() == "下单成功，等待用户付款" }
        tapDialog()
        assertTrue(confirm.isFinishing)
        // lastOrderCode is read only after the success dialog, so it names the order just placed,
        // and paying it leaves the sale paid on the backend.
        app.sales.pay(app.sales.lastOrderCode())
    }

    /** J46: the 优惠券 tab lists the coupon sale; its detail refunds a paid one. */
    @Test
    fun aPaidCouponSaleIsListedAndRefunded() {
        app.atShop()
        // The buyer is given by the customer's backend uid rather than picked on a screen, which
        // skips the selling screens entirely.
        val uid = app.backend.state().user(CUSTOMER).uid
        BusinessServiceCreator.businessService!!.virGoodsSale(hashMapOf("shopId" to "S1", "buyerId" to uid,
            "goods" to """[{"productId":"V2","num":"1"}]""", "dynamicId" to "286012345678901234", "remark" to "")).blockingFirst()
        // blockingFirst above waited for the sale reply, so the newest order code here is this
        // sale's.
        val code = app.sales.lastOrderCode()
        app.sales.pay(code)
        // The coupon tab lives in a child fragment of the records screen, so the search below
        // flattens each top-level fragment's children.
        val parent = app.openFragment("/module_home_employee/fragment/VerificationRecordParentFragment") as FragmentActivity
        var tab: android.view.View? = null
        // singleOrNull gives null until exactly one CouponRecordFragment exists and has a view,
        // and only then does the wait end.
        app.until { tab = parent.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CouponRecordFragment>().singleOrNull()?.view; tab != null }
        val records = tab!!
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        // The whole list of order codes is compared with [code], so the wait also fails if any
        // other sale is listed.
        app.until { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as CouponListModel).masterOrderCode } == listOf(code) }
        list.row(0).performClick()
        val detail = app.next().window.decorView
        // The detail fills after it opens, so this waits for the product name and the paid status
        // together.
        app.until { screenText(detail).contains("清洗服务券") && screenText(detail).contains("已付款") }
        assertTrue(screenText(detail).contains("59.00元"))
        detail.tap(R.id.tv_cancel)
        // The refund asks for confirmation first, and tapDialog accepts it.
        assertEquals("确定退货吗？", dialogText())
        tapDialog()
        app.until { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText() == "退货成功" }
        app.until { screenText(detail).contains("已退款") }
        // Once the sale is refunded the cancel bar is hidden, so the detail gives no way to refund
        // it a second time.
        assertEquals(android.view.View.GONE, detail.findViewById<android.view.View>(R.id.layout_cancel).visibility)
    }
}
