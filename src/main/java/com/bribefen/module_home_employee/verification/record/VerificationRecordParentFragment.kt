/*
 * Hosts two tabs, 商品 and 优惠券, each showing a fragment that Router fetches by path. A ViewPager2
 * pages between them, and TabLayoutMediator links it to a TabLayout. initEventAndData sets the
 * navigation bar title first and then builds the pager. The mediator is kept in a field so
 * onDestroyView can detach it.
 */
package com.bribefen.module_home_employee.verification.record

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

class VerificationRecordParentFragment : BaseFragment() {
    private lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Titles are looked up by tab position, so their order must match the order in which initTab
     * adds the fragments.
     */
    private val mTitles = arrayOf("商品", "优惠券")

    override fun getLayoutId(): Int {
        return R.layout.fragment_verification_record_parent
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "核销记录")
        initTab()
    }

    private fun initTab() {
        val fragments = ArrayList<Fragment>()
        fragments.add(Router.getFragment("/module_home_employee/fragment/VerificationRecordFragment"))
        fragments.add(Router.getFragment("/module_home_employee/fragment/CouponRecordFragment"))

        val adapter = ViewPager2FragmentAdapter(this, fragments)
        requireView().findViewById<ViewPager2>(R.id.viewPager2)?.adapter = adapter
        // The limit of one off-screen page covers both of the two pages, so both tab fragments
        // stay created while either is shown.
        requireView().findViewById<ViewPager2>(R.id.viewPager2)?.offscreenPageLimit = 1

        tabLayoutMediator = TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.viewPager2),
                object : TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        // Each tab gets its own inflated custom view with the title at its
                        // position, for example position 1 gives 优惠券.
                        val tabView = layoutInflater.inflate(R.layout.tab_custom_performance, null)
                        val tvTab = tabView.findViewById<TextView>(R.id.tv_tab)
                        tvTab.text = mTitles[position]
                        tab.customView = tabView
                    }
                })
        tabLayoutMediator.attach()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // tabLayoutMediator is lateinit, so this call relies on initTab having run for the current
        // view.
        tabLayoutMediator.detach()
    }
}
