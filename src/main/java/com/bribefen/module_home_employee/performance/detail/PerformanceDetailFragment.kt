/*
 * Sets up a performance-detail screen: a title, name and alias text from ProjectUtil, and two
 * routed pages in a ViewPager2 tied to a TabLayout. initEventAndData calls initTab, which creates
 * the mediator that onDestroyView later detaches.
 */
package com.bribefen.module_home_employee.performance.detail

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.frame.module_base.base.BaseFragment
import com.frame.module_business.adapter.ViewPager2FragmentAdapter
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bribefen.module_home_employee.R

class PerformanceDetailFragment : BaseFragment() {
    /**
     * Titles are looked up by page position, so their order must match the order initTab adds the
     * fragments.
     */
    private val mTitles = arrayOf("按月", "按日")

    private lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.fragment_performance_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "业绩明细")

        requireView().findViewById<TextView>(R.id.tv_name)?.text = ProjectUtil.getName()
        requireView().findViewById<TextView>(R.id.tv_alias)?.text = ProjectUtil.getAlias()

        initTab()
    }

    private fun initTab() {

        val fragments = ArrayList<Fragment>()
        // Both pages use the same route and differ only in the second argument, month first and
        // daily second.
        fragments.add(Router.getFragment("/module_home_employee/fragment/PerformanceDetailChildFragment", "month"))
        fragments.add(Router.getFragment("/module_home_employee/fragment/PerformanceDetailChildFragment", "daily"))

        val adapter = ViewPager2FragmentAdapter(this, fragments)
        requireView().findViewById<ViewPager2>(R.id.viewPager2)?.adapter = adapter
        // Keeps the off-screen one of the two pages alive.
        requireView().findViewById<ViewPager2>(R.id.viewPager2)?.offscreenPageLimit = 1

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager2)

        // Each tab gets an inflated custom layout showing the title for its position.
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val tabView = layoutInflater.inflate(R.layout.tab_custom_performance, null)
            val textView = tabView.findViewById<TextView>(R.id.tv_tab)
            textView.text = mTitles[position]
            tab.customView = tabView
        }
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needs initTab to have run first, since the mediator is lateinit.
        tabLayoutMediator.detach()
    }
}
