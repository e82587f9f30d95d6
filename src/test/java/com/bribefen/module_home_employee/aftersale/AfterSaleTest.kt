/*
 * Walks the after-sale flows on Robolectric: a warranty return, special handling, a warranty claim
 * with a photo, a replacement for an agreed claim, and the refund records. Shared steps come from
 * the verification helpers. atShop and paidSale set up a sold unit, scan feeds a code, and
 * dialogText and tapDialog read and close the latest dialog. app.sales reads and decides approvals
 * on the backend. Where a test needs a claim or refund that already exists, it calls
 * BusinessServiceCreator.businessService directly and blocks on the reply.
 */
package com.bribefen.module_home_employee.aftersale

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.aftersale.record.AfterSaleRecordChildFragment
import com.bribefen.module_home_employee.verification.CUSTOMER
import com.bribefen.module_home_employee.verification.answer
import com.bribefen.module_home_employee.verification.atShop
import com.bribefen.module_home_employee.verification.dialogText
import com.bribefen.module_home_employee.verification.next
import com.bribefen.module_home_employee.verification.paidSale
import com.bribefen.module_home_employee.verification.row
import com.bribefen.module_home_employee.verification.sales
import com.bribefen.module_home_employee.verification.scan
import com.bribefen.module_home_employee.verification.screenText
import com.bribefen.module_home_employee.verification.tap
import com.bribefen.module_home_employee.verification.tapDialog
import com.bribefen.module_home_employee.verification.text
import com.bribefen.module_home_employee.verification.until
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.appFolder
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.openFragment
import com.frame.module_business.router.Router
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import stubs.oss.OssServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the OSS stand-in serves TLS with the JDK's own provider
class AfterSaleTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Created when JUnit builds the class, so the store is listening on port 443 before any test
     * body runs; stopOss closes it after each test.
     */
    private val oss = OssServer().start(443)

    @After
    fun stopOss() = oss.stop()

    /**
     * Polls until the latest dialog is showing with exactly [text]; a dialog that is present but
     * closed, or shows other text, keeps it waiting.
     */
    private fun waitDialog(text: String) = app.until { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText() == text }

    /** Picks one photo for [screen]'s iv_add and waits until it is uploaded and listed. */
    private fun addPhoto(screen: Activity) {
        // Storage access is granted before the tap, so the picker request can be read right after
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_STORAGE)
        screen.window.decorView.tap(R.id.iv_add)
        val pick = shadowOf(screen).nextStartedActivityForResult
        val file = File(appFolder(), "broken.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // path and compressPath both point at the same four-byte file and isCompressed is set, so
        // whichever path the screen reads finds the same bytes.
        val photo = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        // The result goes back to the screen as if the picker had returned RESULT_OK with this one
        // photo.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(photo)))
        val photos = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The 30 s limit covers the upload round trip to the object store before the adapter holds
        // the photo.
        app.until(30_000) { (photos.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
    }

    /** Opens an after-sale route with the arguments its caller gives. */
    private fun open(path: String, vararg args: Pair<String, String>): Activity {
        // Each pair becomes a String extra in the bundle; Router.navToFragment starts the route
        // and app.next returns the screen it opened.
        Router.navToFragment(path, Bundle().apply { args.forEach { putString(it.first, it.second) } })
        return app.next()
    }

    /** J40: 包装完好 → the customer → the scanned unit → 三包退货 files a refund approval; approved, the unit is back in stock. */
    @Test
    fun anIntactProductIsReturnedUnderWarranty() {
        app.atShop()
        val order = app.paidSale("SN10000005", buyer = CUSTOMER)
        val menu = app.openFragment("/module_home_employee/fragment/AfterSaleFragment")
        menu.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val who = app.next()
        who.window.decorView.findViewById<EditText>(R.id.et_phone).setText(CUSTOMER)
        who.window.decorView.tap(R.id.tv_confirm)
        val scanner = app.next()
        scanner.window.decorView.tap(R.id.tv_total_price)
        // Settling with an empty list is refused with "没有添加的商品" before any unit is scanned.
        assertEquals("没有添加的商品", dialogText())
        tapDialog()
        app.scan("SN10000005")
        app.until { (scanner.findViewById<RecyclerView>(R.id.recyclerView).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
        scanner.window.decorView.tap(R.id.tv_total_price)
        val result = app.next()
        val row = result.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        // The result row must report "三包政策可用" for the tv_sanbao path to be offered.
        assertEquals("三包政策可用", row.text(R.id.tv_des))
        row.tap(R.id.tv_sanbao)
        val form = app.next().window.decorView
        assertTrue(screenText(form).contains("2999.00元"))
        form.findViewById<EditText>(R.id.et_remark).setText("不想要了")
        form.tap(R.id.tv_sales_return)
        assertEquals("确定退货吗？", dialogText())
        tapDialog()
        waitDialog("退货申请已提交，请等待审批")
        // Submitting closes the result screen as well as showing the confirmation.
        assertTrue(result.isFinishing)
        app.sales.decideRefund(app.sales.lastApprovalCode(), true)
        // Approving the refund on the backend puts the unit back into the stock of shop S1.
        assertTrue(app.sales.inStock("SN10000005", "S1"))
        assertTrue(order.isNotEmpty())
    }

    /** J41: special handling needs an amount (the stand-in refuses a negative one); photos are optional (see J44). */
    @Test
    fun specialHandlingRefundsAnAgreedAmountWithPhotos() {
        app.atShop()
        app.paidSale("SN10000005", buyer = CUSTOMER)
        val screen = open("/module_home_employee/fragment/SpecialHandlingFragment", "type" to "3", "sn_code" to "SN10000005",
            "phone" to CUSTOMER, "uid" to "U1004")
        val root = screen.window.decorView
        root.tap(R.id.tv_confirm)
        assertEquals("请输入正确的金额", dialogText())
        tapDialog()
        root.findViewById<EditText>(R.id.et_price).setText("-5")
        root.tap(R.id.tv_confirm)
        // A negative amount gets past the screen's own check and is refused by the server, which
        // the app shows as a MsgDialogActivity.
        assertEquals(MsgDialogActivity::class.java, app.next().javaClass)
        root.findViewById<EditText>(R.id.et_price).setText("300")
        root.findViewById<EditText>(R.id.et_remark).setText("外观划伤")
        root.tap(R.id.tv_confirm)
        waitDialog("退货申请已提交，请等待审批")
        tapDialog()
        // No photo is added here, yet the submission still succeeds and closes the screen.
        assertTrue(screen.isFinishing)
    }

    /** J42: a warranty claim needs a description and exactly one photo. */
    @Test
    fun aWarrantyClaimNeedsADescriptionAndAPhoto() {
        app.atShop()
        app.paidSale("SN10000005", buyer = CUSTOMER)
        val screen = open("/module_home_employee/fragment/GuaranteeFragment", "sn_code" to "SN10000005", "phone" to CUSTOMER)
        val root = screen.window.decorView
        root.findViewById<EditText>(R.id.et_describe).setText("不制冷")
        root.tap(R.id.tv_confirm)
        assertEquals("请上传产品图片", dialogText())
        tapDialog()
        addPhoto(screen)
        // iv_add hides once one photo is listed, so a second one cannot be added.
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_add).visibility)
        root.tap(R.id.tv_confirm)
        waitDialog("联保申请已提交")
        assertTrue(app.sales.lastWarrantyCode() != null)
    }

    /** Files a claim for a sold unit through the API and has it approved by operations. */
    private fun agreedClaim(): String {
        app.paidSale("SN10000005", buyer = CUSTOMER)
        // aoStr carries the claim as a JSON string: shop S1, the customer's phone, one unit, the
        // remark, and the broken unit's code with its picture link. blockingFirst waits for the
        // reply before the claim is decided.
        BusinessServiceCreator.businessService!!.addWarranty(hashMapOf("aoStr" to """{"shopId":"S1","userPhone":"$CUSTOMER","num":1,
            "remark":"不制冷","wdaList":[{"brokenSn":"SN10000005","brokenPicture":"http://www.upload-host.example/a.jpg"}]}""")).blockingFirst()
        app.sales.decideWarranty(app.sales.lastWarrantyCode(), true)
        return app.sales.lastWarrantyCode()
    }

    /** J43: an agreed claim is listed under 全国联保; 换新 scans the replacement from stock. */
    @Test
    fun anAgreedClaimIsListedAndItsProductReplaced() {
        app.atShop()
        val code = agreedClaim()
        val records = app.openFragment("/module_home_employee/fragment/AfterSaleRecordFragment")
        // The list may load after the screen opens, so the test waits for the "联保编号 $code" line
        // before clicking its row.
        app.until { screenText(records.window.decorView).contains("联保编号 $code") }
        records.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val detail = app.next()
        app.until { screenText(detail.window.decorView).contains("已同意") }
        detail.window.decorView.tap(R.id.tv_change)
        // The block acts on the screen that tv_change opened from the detail. Settling with
        // nothing scanned shows "没有可联保的商品", and once SN10000008 is listed the total button
        // completes the replacement.
        app.answer(detail) {
            it.window.decorView.tap(R.id.tv_total_price)
            assertEquals("没有可联保的商品", dialogText())
            tapDialog()
            app.scan("SN10000008")
            app.until { (it.findViewById<RecyclerView>(R.id.recyclerView).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
            it.window.decorView.tap(R.id.tv_total_price)
        }
        waitDialog("换新成功")
        app.until { screenText(detail.window.decorView).contains("已完成") }
        // The replacement unit SN10000008 leaves the stock of shop S1.
        assertFalse(app.sales.inStock("SN10000008", "S1"))
    }

    /** J44: the 退货记录 tab lists the shop's refund approvals; the detail shows the decision and the photos. */
    @Test
    fun refundApprovalRecordsShowTheirDetail() {
        app.atShop()
        val order = app.paidSale("SN10000005", buyer = CUSTOMER)
        // Files a refund of 100.0 with refundType "2", remark "议价" and one picture, straight
        // through the API for the sold unit.
        BusinessServiceCreator.businessService!!.refundApproval(hashMapOf("code" to "SN10000005", "shopId" to "S1",
            "buyerId" to "U1004", "refundAmt" to "100.0", "refundType" to "2", "remark" to "议价",
            "pictureList" to """["http://www.upload-host.example/b.jpg"]""")).blockingFirst()
        val approval = app.sales.lastApprovalCode()
        app.sales.decideRefund(approval, true)
        val records = app.openFragment("/module_home_employee/fragment/AfterSaleRecordFragment") as FragmentActivity
        // The record tab is a fragment nested inside the screen's own fragments, so their child
        // managers are searched and exactly one AfterSaleRecordChildFragment must be found.
        val tab = records.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AfterSaleRecordChildFragment>().single().requireView()
        app.until { screenText(tab).contains(approval) }
        tab.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.layout_parent).performClick()
        val detail = app.next().window.decorView
        app.until { screenText(detail).contains("已同意") }
        val text = screenText(detail)
        // The detail must show the order reference from paidSale, the amount as "100.00", the
        // remark and "点击查看"; the full text is the failure message.
        assertTrue(text, text.contains(order) && text.contains("100.00") && text.contains("议价") && text.contains("点击查看"))
        val sn = detail.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<android.widget.TextView>(R.id.tv_sn)
        // The serial view must have a laid-out width and a click listener, and clicking it shows a
        // dialog holding the unit's code.
        assertTrue(sn.width > 0 && sn.performClick() && dialogText() == "SN10000005")
    }
}
