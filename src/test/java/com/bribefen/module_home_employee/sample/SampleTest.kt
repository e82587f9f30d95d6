/*
 * Tests a signed-in shop user's application to put goods on display. Goods are added on
 * VerificationActivity, opened with type sample, by scan and by a typed serial, and are then
 * submitted. The resulting application is opened from the sample records list and cancelled while
 * it still awaits approval. Each step waits for rows or dialogs before going on.
 */
package com.bribefen.module_home_employee.sample

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.purchase.answer
import com.bribefen.module_home_employee.purchase.dialog
import com.bribefen.module_home_employee.purchase.dialogOk
import com.bribefen.module_home_employee.purchase.dialogText
import com.bribefen.module_home_employee.purchase.follow
import com.bribefen.module_home_employee.purchase.open
import com.bribefen.module_home_employee.purchase.root
import com.bribefen.module_home_employee.purchase.row
import com.bribefen.module_home_employee.purchase.rows
import com.bribefen.module_home_employee.purchase.signedIn
import com.bribefen.module_home_employee.purchase.stock
import com.bribefen.module_home_employee.purchase.tap
import com.bribefen.module_home_employee.purchase.texts
import com.bribefen.module_home_employee.purchase.until
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SampleTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun scannedGoodsAreAppliedForDisplayAndAWaitingApplicationIsCancelled() {
        app.signedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_CAMERA)
        // The type extra puts the shared scan screen in its sample mode.
        Router.navToActivity("/module_home_employee/activity/VerificationActivity", Bundle().apply { putString("type", "sample") })
        val scan = app.follow()
        scan.root.tap(R.id.tv_total_price)
        assertEquals("没有可出样的商品", dialogText()); dialogOk()
        QRCodeView.current().presentScanResult("SN10000004")
        app.until { scan.root.rows().size == 1 && "海尔冰箱BCD-215" in scan.root.rows()[0].texts() }
        // The tips button opens an input dialog; its serial field is filled and its right button
        // adds the second row.
        scan.root.tap(R.id.tv_tips)
        dialog().findViewById<TextView>(R.id.et_sn).text = "SN10000005"
        dialog().findViewById<View>(R.id.tv_right_button).performClick()
        app.until { scan.root.rows().size == 2 && "海尔冰箱BCD-215" in scan.root.rows()[1].texts() }
        scan.root.tap(R.id.tv_total_price)
        // Submitting starts a further screen; the confirmation dialog is answered after it has
        // started, and the scan screen then finishes.
        app.follow()
        app.answer("出样申请已提交，共2件，请等待审批")
        assertTrue(scan.isFinishing)

        // Index 0 is the only sample application made in this test.
        val code = app.stock.sampleCodes("S1")[0]
        val list = app.open("/module_home_employee/fragment/SampleRecordFragment").root
        app.until { list.rows().size == 1 && "待审批" in list.rows()[0].texts() }
        list.row(code).performClick()
        val d = app.follow().root
        // The detail must show both serials and the awaiting-approval status before the cancel is
        // tapped.
        app.until { d.rows().size == 2 && "待审批" in d.texts() }
        d.tap(R.id.tv_cancel)
        assertEquals("确定撤销出样申请吗？", dialogText()); dialogOk()
        app.answer("撤销成功")
        // The detail screen shows the cancelled status without being reopened.
        app.until { "已撤销" in d.texts() }
    }
}
