/*
 * Hosts two tabbed pages of after-sale history in a ViewPager2: a nationwide-warranty list and a
 * return list. It also sets the navigation bar title. Both pages are fetched through Router by
 * path. A TabLayoutMediator links the pager to the tab strip and gives each tab a custom view
 * whose text comes from mTitles at that tab's position. The mediator is kept in a field so it can
 * be detached when the view is destroyed.
 */
package com.bribefen.module_home_employee.aftersale.record

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.frame.module_base.base.BaseFragment
import com.frame.module_business.adapter.ViewPager2FragmentAdapter
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bribefen.module_home_employee.R

/**
 * 售后记录
 */
class AfterSaleRecordFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_tab_list

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Titles are matched to pages by index, so this order must follow the order in which initTab
     * adds the fragments.
     */
    private val mTitles = arrayOf("全国联保", "退货记录")

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "售后记录")
        initTab()
    }

    private fun initTab() {
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(Router.getFragment("/module_home_employee/fragment/GuaranteeRecordFragment"))
        fragmentList.add(Router.getFragment("/module_home_employee/fragment/AfterSaleRecordChildFragment"))
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager2)
        viewPager2?.adapter = ViewPager2FragmentAdapter(this, fragmentList)
        // There are only two pages, so a limit of 2 keeps the page that is not on screen created
        // and retained, and switching tabs does not rebuild it.
        viewPager2.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), viewPager2) { tab, position ->
            val customView = layoutInflater.inflate(R.layout.tab_custom_base, null)
            customView.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
            tab.customView = customView
        }
        tabLayoutMediator?.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the mediator from syncing the tabs with the pager once the view is gone.
        // initTab creates a new mediator when the view is rebuilt.
        tabLayoutMediator?.detach()
    }

}
