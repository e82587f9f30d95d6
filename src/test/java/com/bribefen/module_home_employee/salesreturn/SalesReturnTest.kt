/*
 * Tests a signed-in shop user's return-to-warehouse flow through the real screens against the stub
 * backend. The first test builds a return from a scanned and a typed serial, checks the refusals
 * for empty and repeated input, then switches to range mode and returns a serial range. The second
 * seeds two returns by API and approves one. From the records list it then cancels the waiting
 * return and ships the approved one. Each dialog is read and closed before the next action.
 */
package com.bribefen.module_home_employee.salesreturn

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.purchase.answer
import com.bribefen.module_home_employee.purchase.api
import com.bribefen.module_home_employee.purchase.dialog
import com.bribefen.module_home_employee.purchase.dialogOk
import com.bribefen.module_home_employee.purchase.dialogText
import com.bribefen.module_home_employee.purchase.follow
import com.bribefen.module_home_employee.purchase.forResult
import com.bribefen.module_home_employee.purchase.open
import com.bribefen.module_home_employee.purchase.root
import com.bribefen.module_home_employee.purchase.row
import com.bribefen.module_home_employee.purchase.rows
import com.bribefen.module_home_employee.purchase.signedIn
import com.bribefen.module_home_employee.purchase.stock
import com.bribefen.module_home_employee.purchase.tap
import com.bribefen.module_home_employee.purchase.text
import com.bribefen.module_home_employee.purchase.texts
import com.bribefen.module_home_employee.purchase.type
import com.bribefen.module_home_employee.purchase.until
import com.frame.module_base.util.PermissionUtil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The 2000dp-tall screen lets the lists lay out every row as a child, which rows() counts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SalesReturnTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * The refusal dialogs for an empty field show that field's hint, so the tests compare against
     * the hint instead of a fixed string.
     */
    private fun View.hint(id: Int) = findViewById<TextView>(id).hint.toString()

    @Test
    fun goodsGoBackToTheWarehouseByScannedOrTypedSerialsAndByRange() {
        app.signedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_CAMERA)
        val page = app.open("/module_home_employee/fragment/SalesReturnFragment")
        val v = page.root
        v.tap(R.id.tv_commit)
        assertEquals("请添加SN号", dialogText()); dialogOk()
        v.tap(R.id.tv_add)
        assertEquals(v.hint(R.id.et_sn), dialogText()); dialogOk()
        v.tap(R.id.tv_scan_sn)
        app.forResult(page) { QRCodeView.current().presentScanResult("SN10000001") }
        // The scanned serial lands in the SN field, so the first add takes it; the field keeps it,
        // which is why the second add is refused as a duplicate.
        v.tap(R.id.tv_add); v.tap(R.id.tv_add)
        assertEquals("该SN号已添加", dialogText()); dialogOk()
        v.type(R.id.et_sn, "SN10000002"); v.tap(R.id.tv_add)
        v.tap(R.id.tv_commit)
        val list = app.follow().root
        // The confirm list keeps the order of adding: the scanned serial first, the typed one
        // second.
        assertEquals(listOf("SN10000001", "SN10000002"), list.rows().map { it.texts()[0] })
        list.tap(R.id.tv_confirm)
        app.answer("退货申请已提交，共2件")

        // radioButton2 switches to range mode, where a missing end serial is refused with the end
        // field's hint.
        v.findViewById<RadioButton>(R.id.radioButton2).isChecked = true
        v.type(R.id.et_start, "SN10000003"); v.tap(R.id.tv_commit)
        assertEquals(v.hint(R.id.et_end), dialogText()); dialogOk()
        v.type(R.id.et_end, "SN10000005"); v.tap(R.id.tv_commit)
        val range = app.follow().root
        assertEquals("SN10000003" to "SN10000005", range.text(R.id.tv_start_sn) to range.text(R.id.tv_end_sn))
        range.tap(R.id.tv_confirm)
        // The range is inclusive: SN10000003 to SN10000005 covers 3, 4 and 5, so three items.
        app.answer("退货申请已提交，共3件")
        // One return was made from the list and one from the range, so S1 has two.
        assertEquals(2, app.stock.returnCodes("S1").size)
    }

    @Test
    fun returnRecordsCancelAWaitingReturnAndShipAnApprovedOne() {
        app.signedIn()
        api.shopReturnApply(mapOf("shopId" to "S1", "operateId" to "U1001", "nos" to "SN10000001")).blockingFirst()
        // Index 0 is read right after each apply and is taken as the newest return, so the second
        // one becomes the approved one.
        val waiting = app.stock.returnCodes("S1")[0]
        api.shopReturnApply(mapOf("shopId" to "S1", "operateId" to "U1001", "startNo" to "SN10000002", "endNo" to "SN10000003")).blockingFirst()
        val approved = app.stock.returnCodes("S1")[0]
        app.stock.approveReturn(approved, true)
        val list = app.open("/module_home_employee/fragment/SalesReturnRecordFragment").root
        // Both returns must have loaded before rows are searched by code.
        app.until { list.rows().size == 2 }

        list.row(waiting).performClick()
        val d1 = app.follow().root
        app.until { d1.text(R.id.tv_status) == "待审批" }
        assertEquals(listOf("SN10000001"), d1.rows().map { it.texts()[0] })
        d1.tap(R.id.tv_cancel)
        assertEquals("确定撤销退货申请吗？", dialogText()); dialogOk()
        app.answer("撤销成功")
        // The open detail screen shows the new status after the cancel without being reopened.
        app.until { d1.text(R.id.tv_status) == "已撤销" }

        list.row(approved).performClick()
        val d2 = app.follow().root
        app.until { d2.text(R.id.tv_status) == "待发货" }
        assertEquals(listOf("华北总仓", "SN10000002", "SN10000003"), listOf(d2.text(R.id.tv_receive_name), d2.text(R.id.tv_start_sn), d2.text(R.id.tv_end_sn)))
        d2.tap(R.id.tv_confirm)
        // Shipping needs both a tracking number and a company; each missing one is refused in
        // turn.
        assertEquals(d2.hint(R.id.et_express_no), dialogText()); dialogOk()
        d2.type(R.id.et_express_no, "SF123456789"); d2.tap(R.id.tv_confirm)
        assertEquals("请选择快递公司", dialogText()); dialogOk()
        // the company picker opens once the companies have come
        app.until { d2.tap(R.id.tv_select_express); dialog().findViewById<View>(android.R.id.button1) != null }
        // button1 is the picker dialog's positive button; accepting it fills tv_select_express,
        // which is checked below.
        dialog().findViewById<View>(android.R.id.button1).performClick()
        app.idleFor(100)
        d2.tap(R.id.tv_confirm)
        app.answer("物流信息提交成功")
        app.until { d2.text(R.id.tv_status) == "已发货" && d2.text(R.id.tv_select_express) == "顺丰速运" }
        // The records list opened at the start shows both new statuses without being reopened.
        app.until { "已发货" in list.row(approved).texts() && "已撤销" in list.row(waiting).texts() }
    }
}
