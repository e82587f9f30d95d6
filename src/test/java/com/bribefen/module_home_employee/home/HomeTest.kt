/*
 * Tests the employee work bench in MainActivity: switching shop, and today's figures built from
 * the shop's sales. home logs in, builds MainActivity through its lifecycle and waits for the
 * first loaded total, so each test starts from loaded figures. The shop switch is followed as a
 * screen started for a result: follow opens the started intent, and answer hands its result back
 * to main under the original request code. Between steps the backend is changed through
 * app.backend, either by adding sales or by routing a request to a failure.
 */
package com.bribefen.module_home_employee.home

import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.refresh
import com.bribefen.module_home_employee.rows
import com.bribefen.module_mine.answer
import com.bribefen.module_mine.follow
import com.bribefen.module_mine.root
import com.bribefen.module_mine.tap
import com.bribefen.module_mine.text
import com.bribefen.module_mine.texts
import com.bribefen.module_mine.until
import com.frame.module_business.logInTrusted
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Reply

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val app = AppTestRule()

    private fun home(): MainActivity {
        app.logInTrusted()
        // setup() takes the activity through create, start and resume; the wait then holds until
        // the first total has loaded.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { m ->
            app.until { m.root.text(R.id.tv_total_amount) == "3798.00元" }
        }
    }

    /**
     * Menu names come from the adapter's data rather than from views, so entries outside the
     * visible area count too.
     */
    private fun menu(main: MainActivity) = (main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter as HomeEmployeeMenuAdapter).data.map { it.name }

    /** J13: 切换门店 lists the user's shops; picking one reloads the work bench for it. */
    @Test
    fun switchingShopReloadsNameHoursMenuAndFigures() {
        val main = home()
        assertTrue("采购进货" in menu(main))
        main.root.tap(R.id.tv_switch_shop)
        // The switch starts a screen for a result; the request is kept so its requestCode can be
        // used when the result is passed back.
        val request = shadowOf(main).nextStartedActivityForResult
        val shops = app.follow(request.intent)
        app.until { rows(shops).size == 2 }
        rows(shops).single { "示例二号店" in it.texts() }.findViewById<android.view.View>(R.id.tv_shop_name).performClick()
        assertTrue(shops.isFinishing)
        // Delivers the shops screen's result to main under the original request code, as the
        // framework would on return.
        main.answer(request.requestCode, shops)
        assertEquals("示例二号店", main.root.text(R.id.tv_shop_name))
        // The chosen shop id is stored in preferences under sp_shop_id, and it is read back from
        // there directly.
        assertEquals("S2", EasySP.init(RuntimeEnvironment.getApplication()).getString("sp_shop_id"))
        // After the switch to the second shop, neither menu entry is offered.
        assertEquals(listOf(false, false), listOf("采购进货", "店长审批").map { it in menu(main) })
        app.until { main.root.text(R.id.tv_total_amount) == "0.00元" }
        assertEquals("0个", main.root.text(R.id.tv_total_count))

        // a reload of the shops that fails still ends the refresh
        main.root.tap(R.id.tv_switch_shop)
        val again = app.follow(shadowOf(main).nextStartedActivityForResult.intent)
        app.until { rows(again).size == 2 }
        val asked = java.util.concurrent.atomic.AtomicBoolean()
        // getUserRole now fails with Reply.Fail; asked records that the request was made, so the
        // wait below knows the failure has happened.
        app.backend.route("GET", "/v100/bdf/shop/shopinfo/getUserRole/app", true) { asked.set(true); throw Reply.Fail("109.101.001", "网络异常") }
        val pull = again.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        app.until { pull.state == RefreshState.None } // a refresh still folding back ignores the next one
        pull.autoRefresh()
        app.until { asked.get() }
        // Even after the failed reload the refresh has to return to None rather than stay
        // refreshing.
        app.until { pull.state == RefreshState.None }
    }

    /** J14: today's figures come from the shop's sales; a refresh shows a new sale; the kinds are cached. */
    @Test
    fun todaysFiguresFollowTheSalesAndKindsAreCached() {
        val main = home()
        assertEquals("2个", main.root.text(R.id.tv_total_count))
        // Amounts are in cents. Only the S1 sale should count: 3798.00 + 1500.00 gives 5298.00元,
        // while the 999.00 sale for S2 is left out.
        app.backend.state().addSale("S1", "U1002", "K02", 150000, System.currentTimeMillis())
        app.backend.state().addSale("S2", "U1001", "K02", 99900, System.currentTimeMillis())
        main.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).refresh()
        app.until { main.root.text(R.id.tv_total_amount) == "5298.00元" }
        assertEquals("3个", main.root.text(R.id.tv_total_count))
        // The kinds are cached in preferences as JSON, which must hold the K03 entry.
        assertTrue(EasySP.init(main).getString("sp_kind_classify_list").contains("\"kindCode\":\"K03\""))
    }
}
