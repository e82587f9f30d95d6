/*
 * Tests how the shop looks up a customer's orders by phone number and SMS code. A paid sale to the
 * customer is first made by API. An empty form and a wrong code are refused. The right code opens
 * the order list, then the order detail, then the warranty claim screen with the customer's phone
 * already filled in.
 */
package com.bribefen.module_home_employee.userorder

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.CUSTOMER
import com.bribefen.module_home_employee.verification.atShop
import com.bribefen.module_home_employee.verification.next
import com.bribefen.module_home_employee.verification.paidSale
import com.bribefen.module_home_employee.verification.row
import com.bribefen.module_home_employee.verification.screenText
import com.bribefen.module_home_employee.verification.tap
import com.bribefen.module_home_employee.verification.text
import com.bribefen.module_home_employee.verification.until
import com.bribefen.module_login.sendSms
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_business.openFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderLookupTest {

    @get:Rule
    val app = AppTestRule()

    /** J34: the code sent to the customer's phone opens the customer's orders; a wrong code is refused. */
    @Test
    fun theCustomersOrdersAreFoundWithTheCodeSentToTheCustomer() {
        app.atShop()
        val code = app.paidSale("SN10000005", buyer = CUSTOMER)
        val screen = app.openFragment("/module_home_employee/fragment/QueryOrderFragment")
        val root = screen.window.decorView
        root.tap(R.id.tv_confirm)
        // Confirming with empty fields starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        root.findViewById<EditText>(R.id.et_phone).setText(CUSTOMER)
        // The value sendSms returns is later typed as the right code.
        val sms = app.sendSms(screen, root, CUSTOMER)
        // The wrong code always differs from the sent one: if the sent code is 000000 the test
        // types 111111, otherwise 000000.
        root.findViewById<EditText>(R.id.et_code).setText(if (sms == "000000") "111111" else "000000")
        root.tap(R.id.tv_confirm)
        // The first screen started after the wrong code is skipped; the next one must be
        // MsgDialogActivity.
        app.next()
        assertEquals(MsgDialogActivity::class.java, app.next().javaClass)
        root.findViewById<EditText>(R.id.et_code).setText(sms)
        root.tap(R.id.tv_confirm)
        val list = app.next()
        // The list loads asynchronously, so the test waits until the order's code line appears.
        app.until { screenText(list.window.decorView).contains("订单编号 $code") }
        list.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.layout_parent).performClick()
        val detail = app.next().window.decorView
        app.until { screenText(detail).contains("海尔冰箱BCD-215") && screenText(detail).contains("示例一号店") }
        val item = detail.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        // Both the warranty action and the special action are shown on the item row.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.tv_warrant, R.id.tv_special).map { item.findViewById<View>(it).visibility })
        item.tap(R.id.tv_warrant)
        val claim = app.next().window.decorView
        // The claim screen opens with the customer's phone already filled in.
        assertTrue(claim.text(R.id.tv_phone) == CUSTOMER)
    }
}
