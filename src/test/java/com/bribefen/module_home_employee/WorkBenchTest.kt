/*
 * Checks the employee work bench on MainActivity: which menu entries each account gets, and that
 * no entry's screen brings up an error dialog. workBench first adds this device's UUID to the
 * backend's trusted devices for the account, then logs in through LoginActivity. Once the login
 * has finished and the start of MainActivity is recorded, it builds MainActivity by hand. It waits
 * for both the totals and a stored scan setting before handing back the menu list.
 */
package com.bribefen.module_home_employee

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.bribefen.module_home_employee.home.HomeEmployeeMenuAdapter
import com.bribefen.module_login.login.LoginActivity
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_base.util.UUIDUtil
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkBenchTest {

    @get:Rule
    val app = AppTestRule()

    /** Logs in through LoginActivity on a device the account already trusts; returns the work bench. */
    private fun workBench(phone: String): Pair<MainActivity, RecyclerView> {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        app.backend.state().user(phone).trustedDevices.add(UUIDUtil.getUUID())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        login.findViewById<View>(R.id.tv_login).performClick()
        // LoginActivity finishing is the sign that the login call has returned and navigation has
        // been requested.
        app.waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java, app.nextStartedActivity())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sp = EasySP.init(application)
        // The amount ending in "元" and the stored length "10" show that both the home data and the
        // common settings have arrived.
        app.waitUntil { main.findViewById<TextView>(R.id.tv_total_amount).text.endsWith("元") && sp.getString("json_common_scan_sn_code_length") == "10" }
        return main to main.findViewById(R.id.recyclerView)
    }

    @Test
    fun buyerAndManagerSeesAllThirteenEntriesAndEachOpensItsScreen() {
        val (main, rv) = workBench("13800000001")
        assertEquals("示例一号店", main.findViewById<TextView>(R.id.tv_shop_name).text)
        assertEquals("3798.00元", main.findViewById<TextView>(R.id.tv_total_amount).text)
        assertEquals("2个", main.findViewById<TextView>(R.id.tv_total_count).text)
        val names = (rv.adapter as HomeEmployeeMenuAdapter).data.map { it.name }
        assertEquals(13, names.size)
        // A 1080 by 4000 layout is tall enough for all 13 rows to be bound, so
        // findViewHolderForAdapterPosition returns a holder for every position instead of null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        for (i in names.indices) {
            val item = rv.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(names[i], item.findViewById<TextView>(R.id.tv_name).text)
            item.findViewById<View>(R.id.layout_parent).performClick()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (names[i] == "出样申请") assertEquals("sample", intent.getBundleExtra("bundle")!!.getString("type"))
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            // Ten rounds of 100 ms of main-loop time plus a short real sleep give each screen's
            // startup requests time to answer and post back.
            repeat(10) { app.idleFor(100); Thread.sleep(30) }
            // Drains every intent started since the screen opened; the sequence ends at the first
            // null, and any MsgDialogActivity among them fails with the entry name and its
            // "String" extra.
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach {
                assertNotEquals(names[i] + ": " + it.getStringExtra("String"), MsgDialogActivity::class.java.name, it.component?.className)
            }
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun aPlainSalesmanHasNoPurchasingOrApproval() {
        val names = (workBench("13800000002").second.adapter as HomeEmployeeMenuAdapter).data.map { it.name }
        // The 13 entries less the two checked below leaves 11.
        assertEquals(11, names.size)
        assertEquals(listOf(false, false), listOf("采购进货", "店长审批").map { it in names })
    }
}
