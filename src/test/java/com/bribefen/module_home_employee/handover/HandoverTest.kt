/*
 * Tests shift handover between shop staff on the real screens: handing over to a colleague,
 * counting the stock when taking over, passing a handover on and refusing it, and cancelling one's
 * own handover from the records. handedOver creates a waiting handover through the business
 * service as one account and then logs in as another, so receive can open it as the receiving
 * user. Screens are reached with screen and next, which wait for a given text, and dialogs are
 * read with dialogText and accepted with dialogOk. Some tests log in more than once, and each
 * login changes whom the later screens act for.
 */
package com.bribefen.module_home_employee.handover

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.next
import com.bribefen.module_home_employee.rows
import com.bribefen.module_home_employee.screen
import com.bribefen.module_home_employee.tapRight
import com.bribefen.module_mine.dialogOk
import com.bribefen.module_mine.dialogText
import com.bribefen.module_mine.root
import com.bribefen.module_mine.tap
import com.bribefen.module_mine.text
import com.bribefen.module_mine.texts
import com.bribefen.module_mine.toast
import com.bribefen.module_mine.until
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.logInTrusted
import com.frame.module_business.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HandoverTest {

    @get:Rule
    val app = AppTestRule()

    /** 王店长 hands his shift to [toUid] as DeliveryFragment does; then [next] logs in. */
    private fun handedOver(toUid: String = "U1002", next: String = "13800000002") {
        // The handover order is created for whoever is logged in, so the handing-over account logs
        // in first; the second login makes [next] the user the later screens act for.
        app.logInTrusted("13800000001")
        BusinessServiceCreator.businessService!!.createHandoverOrder(hashMapOf("shopId" to "S1", "toUid" to toUid)).blockingFirst()
        app.logInTrusted(next)
    }

    /** Home → 交接班 → 接班: the first handover waiting for me. */
    private fun receive(): Activity {
        val handover = app.screen(Router.PAGE_HANDOVER, ready = "王店长")
        // tv_point must be visible before receive is tapped, showing that a handover is waiting
        // for this user.
        assertEquals(View.VISIBLE, handover.findViewById<View>(R.id.tv_point).visibility)
        handover.root.tap(R.id.layout_receive)
        // The receive screen is returned only once its main list holds two rows, so callers never
        // act on a half-loaded list.
        return app.next("王店长").also { r -> app.until { rows(r).size == 2 } }
    }

    /**
     * The stock is split over three lists; allRows joins them so one step can reach every row,
     * whatever list it is in.
     */
    private fun allRows(s: Activity) = listOf(R.id.recyclerView, R.id.rv_sample, R.id.rv_other).flatMap { rows(s, it) }

    /** J19: pick a colleague, see the stock by nature, hand over. */
    @Test
    fun handOverToAColleagueWithTheShopsStock() {
        app.logInTrusted()
        val handover = app.screen(Router.PAGE_HANDOVER, ready = "李导购")
        handover.root.tap(R.id.tv_delivery)
        val staff = app.next("张导购")
        // single fails if the colleague appears zero or several times, so the pick is unambiguous.
        rows(staff).single { "李导购" in it.texts() }.tap(R.id.layout_parent)
        val delivery = app.next("13800000002")
        // The three lists fill separately; the wait is on the sample list, and the checks below
        // then read the main list and the other list.
        app.until { rows(delivery, R.id.rv_sample).size == 1 }
        assertEquals(listOf("海尔冰箱BCD-215", "小天鹅洗衣机TG100"), rows(delivery).map { it.text(R.id.tv_goods_name) })
        assertEquals("美的电饭煲FB40", rows(delivery, R.id.rv_other).single().text(R.id.tv_goods_name))
        delivery.root.tap(R.id.tv_confirm)
        // The submit reply is asynchronous, so the wait is for its exact confirmation text, which
        // names the receiving colleague.
        app.until { dialogText() == "交班申请已提交，等待李导购接班" }
        dialogOk()
        assertTrue(delivery.isFinishing)
    }

    /** J20: every row must be counted; an 异常 row needs its number; the take-over is recorded row by row. */
    @Test
    fun takeOverCountingEachRowWithOneAbnormal() {
        handedOver()
        val r = receive()
        // Confirming while any row is uncounted is refused, which is why every row is marked below
        // before the second confirm.
        r.root.tap(R.id.tv_confirm)
        assertEquals("当前有未盘点的库存", dialogText())
        dialogOk()
        rows(r).single { "海尔冰箱BCD-215" in it.texts() }.tap(R.id.tv_abnormal) // 3 counted, then normal after all
        // The count dialog is the latest dialog; typing 3 and pressing its right button records
        // that count for the row.
        ShadowDialog.getLatestDialog().run { findViewById<EditText>(R.id.et_count).setText("3"); findViewById<View>(R.id.tv_right_button).performClick() }
        // Every row except the washer is marked normal, across all three lists.
        allRows(r).filter { "小天鹅洗衣机TG100" !in it.texts() }.forEach { it.tap(R.id.tv_normal) }
        allRows(r).single { "小天鹅洗衣机TG100" in it.texts() }.tap(R.id.tv_abnormal)
        val count = ShadowDialog.getLatestDialog()
        // An empty count is refused with a toast and the dialog stays open, so the same dialog
        // takes the valid count next.
        count.findViewById<View>(R.id.tv_right_button).performClick()
        assertEquals("请填写库存数量", toast())
        count.findViewById<EditText>(R.id.et_count).setText("2")
        count.findViewById<View>(R.id.tv_right_button).performClick()
        // The row shows the count typed in the dialog, here 2.
        assertEquals("接班库存2件", allRows(r).single { "小天鹅洗衣机TG100" in it.texts() }.text(R.id.tv_real_num))
        r.root.tap(R.id.tv_confirm)
        assertEquals("确定接班吗？", dialogText())
        dialogOk()
        app.until { dialogText() == "接班成功" }
        dialogOk()
        assertTrue(r.isFinishing)

        // The record list must hold exactly one entry: the take-over just done.
        val records = app.screen("/module_home_employee/fragment/HandoverRecordFragment", ready = "交接班")
        rows(records).single().tap(R.id.layout_parent)
        val detail = app.next("小天鹅洗衣机TG100")
        val washer = rows(detail).single { "小天鹅洗衣机TG100" in it.texts() }
        // The detail keeps each row's outcome: the washer stays abnormal with its count of 2,
        // while the fridge shows normal.
        assertEquals(View.VISIBLE, washer.findViewById<View>(R.id.tv_abnormal).visibility)
        assertEquals("接班库存：2", washer.text(R.id.tv_real_num))
        assertEquals(View.VISIBLE, rows(detail).single { "海尔冰箱BCD-215" in it.texts() }.findViewById<View>(R.id.tv_normal).visibility)
    }

    /** J21: pass a waiting handover on; the new colleague may refuse it. */
    @Test
    fun passOnToAnotherColleagueWhoRefuses() {
        handedOver()
        val r = receive()
        r.root.tap(R.id.tv_deliver)
        val staff = app.next("张导购")
        // Here the handover is passed to a colleague other than the user who received it.
        rows(staff).single { "张导购" in it.texts() }.tap(R.id.layout_parent)
        assertEquals("确定转交给该员工吗？", dialogText())
        dialogOk()
        app.until { dialogText() == "已转交给张导购" }
        dialogOk()
        // A successful pass-on closes both the staff picker and the receive screen.
        assertTrue(staff.isFinishing && r.isFinishing)

        // Logging in as the colleague it was passed to lets receive open the same handover again
        // for that user.
        app.logInTrusted("13800000005")
        val r2 = receive()
        r2.root.tap(R.id.tv_refuse)
        assertEquals("确定拒绝接班吗？", dialogText())
        dialogOk()
        app.until { dialogText() == "已拒绝接班" }
        dialogOk()
        // After the refusal nothing waits for this user, so tapping receive shows a dialog instead
        // of opening a screen.
        app.screen(Router.PAGE_HANDOVER, ready = "王店长").root.tap(R.id.layout_receive)
        app.until { dialogText() == "当前没有交班申请" }
    }

    /** J22: my handover in the records, its detail and timeline, and cancelling it. */
    @Test
    fun cancelMyWaitingHandoverFromItsRecord() {
        // Logging back in as the account that made the handover lets this user see it as their
        // own, waiting in the records.
        handedOver(next = "13800000001")
        app.screen(Router.PAGE_HANDOVER, ready = "李导购").tapRight()
        val records = app.next("待接班")
        rows(records).single().tap(R.id.layout_parent)
        val detail = app.next("撤销")
        // The timeline holds one entry, for the handover's creator.
        assertEquals(listOf("王店长 13800000001"), rows(detail, R.id.rv_record).map { it.text(R.id.tv_name) })
        detail.root.tap(R.id.tv_cancel)
        assertEquals("确定撤销该次交班申请吗？", dialogText())
        dialogOk()
        app.until { dialogText() == "已撤销交班申请" }
        dialogOk()
        assertTrue(detail.isFinishing)
        // The records screen stays open beneath the detail and reloads, so its single row turns to
        // the cancelled state.
        app.until { "已撤销" in rows(records).single().texts() }
    }
}
