/*
 * Tests the performance screens: the shop's sales by day and by month, and the per-kind detail.
 * The kinds list is saved to preferences before the screen opens, as the work bench would do. The
 * pages are fragments nested under other fragments, so child searches the whole fragment tree for
 * the one whose "String" argument names the page, and page reads that page's list adapter.
 * pagesShown retries until every named page can be read, because page throws before then.
 */
package com.bribefen.module_home_employee.performance

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.performance.detail.PerformanceDetailAdapter
import com.bribefen.module_home_employee.performance.detail.PerformanceDetailChildFragment
import com.bribefen.module_home_employee.next
import com.bribefen.module_home_employee.refresh
import com.bribefen.module_home_employee.screen
import com.bribefen.module_home_employee.tapRight
import com.bribefen.module_mine.root
import com.bribefen.module_mine.until
import com.frame.module_base.util.SPUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.logInTrusted
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PerformanceTest {

    @get:Rule
    val app = AppTestRule()

    /** The list adapter of the month/daily page of a tabbed performance screen. */
    private fun page(s: Activity, type: String): RecyclerView.Adapter<*> =
        child(s, type).requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!

    /**
     * Fails unless exactly one fragment of [type] has a view; a page whose view is not yet made is
     * skipped.
     */
    private fun child(s: Activity, type: String): Fragment {
        // The fragment list itself comes first, then every child manager's fragments, gathered
        // recursively to any depth.
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        return all((s as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments)
            .single { it.arguments?.getString("String") == type && it.view != null }
    }

    /** Waits for [s]'s [pages] (ViewPager2 makes them on layout; each loads its list by itself). */
    private fun pagesShown(s: Activity, vararg pages: String) {
        // runCatching turns page's failure, when there is no fragment yet or no adapter, into
        // another try of the wait.
        app.until { runCatching { pages.forEach { page(s, it) } }.isSuccess }
    }

    /** J47: the shop's sales by month and by day, summed per kind type, and per kind in the detail. */
    @Test
    fun salesByMonthAndDayWithTheirDetail() {
        app.logInTrusted()
        // The work bench caches the kinds on opening.
        SPUtil.saveList(org.robolectric.RuntimeEnvironment.getApplication(), "sp_kind_classify_list",
            BusinessServiceCreator.businessService!!.queryKindClassify(hashMapOf()).blockingFirst().respData!!)
        val s = app.screen("/module_home_employee/fragment/PerformanceFragment")
        // The values are read again on each call, so the waits below see updates.
        val day = { (page(s, "daily") as PerformanceAdapter).data.map { it.value } }
        pagesShown(s, "month", "daily")
        app.until { day().size == 10 }
        // The ten values alternate between amount and count: the total first, then one pair per
        // kind type.
        assertEquals(listOf("3798.00元", "2个", "3299.00元", "1个", "499.00元", "1个", "0.00元", "0个", "0.00元", "0个"), day())
        // The month total takes in yesterday's 2199.00 sale only if yesterday falls in this month,
        // for 5997.00 in all; on the first day of a month it is 3798.00 alone.
        val month = if (LocalDate.now().minusDays(1).monthValue == LocalDate.now().monthValue) "5997.00元" else "3798.00元"
        app.until { (page(s, "month") as PerformanceAdapter).data.firstOrNull()?.value == month }

        s.tapRight()
        // The detail screen opened by tapRight; its daily page is waited for before it is read.
        val detail = app.next(null).also { pagesShown(it, "daily") }
        app.until { (page(detail, "daily") as PerformanceDetailAdapter).data.size == 2 }
        // amtA holds the amount in cents as text, so 329900 stands for 3299.00.
        assertEquals(listOf("冰箱" to "329900", "电饭煲" to "49900"),
            (page(detail, "daily") as PerformanceDetailAdapter).data.map { it.kindClassifyModel?.kindName to it.txnDailyMacroInfoModel.amtA })
        // a day without sales picked in the date picker
        val quiet = java.util.Date.from(LocalDate.now().minusDays(2).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
        val daily = child(detail, "daily") as PerformanceDetailChildFragment
        val pull = daily.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        app.until { pull.state == RefreshState.None } // a refresh still folding back ignores the next one
        // The picker's callback is called directly, as if that date had been chosen; no view is
        // passed.
        daily.onTimeSelect(quiet, null)
        app.until { (page(detail, "daily") as PerformanceDetailAdapter).data.isEmpty() }
    }
}
