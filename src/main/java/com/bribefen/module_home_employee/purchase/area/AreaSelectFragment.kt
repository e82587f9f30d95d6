/*
 * Presents province, city and county pickers as three Router-loaded child fragments in a
 * ViewPager2, with swiping turned off and the tabs made unclickable, so the page changes only
 * through switchTab and back. TabLayoutMediator links the TabLayout to the pager and gives each
 * tab a custom view titled from mTitles by position. It is attached in initTab and detached in
 * onDestroyView. Back moves one tab left, or finishes the host activity from the first tab. A
 * SELECT_AREA_COUNTY EventBus event closes the fragment.
 */
package com.bribefen.module_home_employee.purchase.area

import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.frame.module_base.base.BaseFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.adapter.ViewPager2FragmentAdapter
import com.frame.module_business.router.Router
import com.frame.module_business.util.FragmentBackHandler
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.NavigationBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bribefen.module_home_employee.R

class AreaSelectFragment : BaseFragment(), FragmentBackHandler {

    /**
     * Set only in initTab, which runs from initEventAndData, so onDestroyView's detach depends on
     * that having happened first, or the lateinit access throws.
     */
    private lateinit var tabLayoutMediator: TabLayoutMediator;

    /**
     * Indexed by tab position in the configuration strategy, so the order here must match the
     * order of the fragments added in initTab.
     */
    private val mTitles = arrayOf("选择省", "选择市", "选择区")

    override fun getLayoutId(): Int = R.layout.fragment_area_select

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "选择地区")
        ViewUtil.setNavigationBarBackPressedListener(mActivity,
            object : NavigationBar.OnBackPressedListener {
                override fun onBack() {
                    back()
                }
            })

        initTab()
    }

    private fun initTab() {
        val list = mutableListOf<Fragment>()
        // The add order fixes the page indexes: 0 province, 1 city, 2 county. back() and
        // switchTab() rely on these indexes.
        list.add(Router.getFragment("/module_home_employee/fragment/AreaSelectChildProvinceFragment"))
        list.add(Router.getFragment("/module_home_employee/fragment/AreaSelectChildCityFragment"))
        list.add(Router.getFragment("/module_home_employee/fragment/AreaSelectChildCountyFragment"))
        val viewPager2FragmentAdapter = ViewPager2FragmentAdapter(this, list)
        requireView().findViewById<ViewPager2>(R.id.viewPager2)?.adapter = viewPager2FragmentAdapter
        // With swiping off and the tabs unclickable below, selecting a tab in code is the only way
        // to change pages.
        requireView().findViewById<ViewPager2>(R.id.viewPager2).isUserInputEnabled = false  //是否滑动
        // A limit of 3 with only three pages keeps every page created while switching, so a
        // child's state is not rebuilt when the user returns to it.
        requireView().findViewById<ViewPager2>(R.id.viewPager2).offscreenPageLimit = 3

        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tabLayout),
            requireView().findViewById(R.id.viewPager2),
            TabLayoutMediator.TabConfigurationStrategy { tab, i ->
                val inflate = layoutInflater.inflate(R.layout.tab_custom_area_select, null)
                // The strategy runs once per tab on attach, with i from 0 to 2, and picks the
                // matching entry of mTitles.
                val textView = inflate.findViewById<TextView>(R.id.tv_tab)
                textView.text = mTitles[i]
                tab.customView = inflate
            }
        )
        tabLayoutMediator.attach()

        // tabs cannot be tapped; pages are switched in code only
        val linearLayout =
            requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as LinearLayout;
        // This runs after attach(), so the tab views exist when their clicks are turned off.
        for (i in 0 until linearLayout.childCount) {
            linearLayout.getChildAt(i)?.isClickable = false;
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabLayoutMediator.detach()
    }

    override fun onBackPressed(): Boolean {
        // back() navigates first, then the result of the inherited handler is returned.
        back()
        return super.onBackPressed()
    }

    fun back() {
        // For example, on tab 2 (county) back selects tab 1, while on tab 0 the whole activity
        // finishes.
        val currentItem = requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
        if (currentItem == 0) {
            mActivity.finish()
        } else {
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(currentItem - 1)?.select()
        }
    }

    fun switchTab(position: Int) {
        // Selecting a tab moves the pager through the mediator. An out-of-range position gets null
        // from getTabAt and does nothing.
        requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(position)?.select()
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // Only SELECT_AREA_COUNTY is acted on, and other codes get just the base handling.
        when (event?.code) {
            EventBusEvent.SELECT_AREA_COUNTY -> {
                finish()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
