/*
 * Builds the performance screen. It sets the navigation title and a right-hand button that routes
 * to the detail fragment, shows the name and alias from ProjectUtil, and hosts two
 * PerformanceChildFragment pages in a ViewPager2 linked to a TabLayout. Each page gets its period
 * through the second Router.getFragment argument, "month" or "daily", which are the values the
 * child fragment branches on.
 */
package com.bribefen.module_home_employee.performance

import android.view.View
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

class PerformanceFragment : BaseFragment() {

    /**
     * Tab labels indexed by page position; their order must match the order of fragmentList in
     * initTab.
     */
    private val mTitles = arrayOf(
        "按月",
        "按日"
    )

    /**
     * Created in initTab and detached in onDestroyView, which therefore depends on
     * initEventAndData having run.
     */
    private lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.fragment_performance
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "业绩")
        ViewUtil.setNavigationBarRightClickListener(mActivity, "业绩明细", View.OnClickListener {
            Router.navToFragment("/module_home_employee/fragment/PerformanceDetailFragment")
        })

        requireView().findViewById<TextView?>(R.id.tv_name)?.text = ProjectUtil.getName()
        requireView().findViewById<TextView?>(R.id.tv_alias)?.text = ProjectUtil.getAlias()

        initTab()
    }

    private fun initTab() {
        val fragmentList: MutableList<Fragment> = mutableListOf()

        fragmentList.add(
            Router.getFragment(
                "/module_home_employee/fragment/PerformanceChildFragment", "month"
            )
        )

        fragmentList.add(
            Router.getFragment(
                "/module_home_employee/fragment/PerformanceChildFragment", "daily"
            )
        )

        val viewPager2FragmentAdapter = ViewPager2FragmentAdapter(this@PerformanceFragment, fragmentList)
        requireView().findViewById<ViewPager2?>(R.id.viewPager2)?.adapter = viewPager2FragmentAdapter

        //当前Fragment预加载1个子Fragment
        requireView().findViewById<ViewPager2?>(R.id.viewPager2)?.offscreenPageLimit = 1

        // The mediator calls this for each position to inflate a custom tab view and label it from
        // mTitles.
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.viewPager2), { tab: TabLayout.Tab, position: Int ->

            val view = layoutInflater.inflate(R.layout.tab_custom_performance, null)
            val tvTab = view.findViewById<TextView>(R.id.tv_tab)
            tvTab.text = mTitles[position]

            tab.customView = view

        })
        //开始绑定数据
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching unhooks the mediator from the pager and tab layout whose views are being
        // destroyed.
        tabLayoutMediator.detach()
    }
}
