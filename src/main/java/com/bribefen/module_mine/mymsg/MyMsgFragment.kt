/*
 * Builds the message screen: it sets the bar title, then puts two child list fragments, one for
 * system and one for personal messages, into a ViewPager2 with matching tabs. TabLayoutMediator
 * links the tab strip to the pager and inflates a custom tab view for each page from the title
 * array. The order of that array must match the fragment list. The mediator is attached during
 * setup and detached when the view is destroyed.
 */
package com.bribefen.module_mine.mymsg

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.frame.module_base.base.BaseFragment
import com.frame.module_business.adapter.ViewPager2FragmentAdapter
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bribefen.module_mine.R

class MyMsgFragment : BaseFragment() {

    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Titles by position: index 0 pairs with the system fragment and index 1 with the personal
     * one.
     */
    private val mTitles = arrayOf("系统消息", "个人消息")

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "我的消息")
        initTab()
    }

    private fun initTab() {
        val fragmentList = ArrayList<Fragment>().apply {
            // These strings match the type values MyMsgChildFragment checks in getListData.
            add(Router.getFragment("/module_mine/fragment/MyMsgChildFragment", "msg_system"))
            add(Router.getFragment("/module_mine/fragment/MyMsgChildFragment", "msg_person"))
        }

        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager2)
        viewPager?.adapter = ViewPager2FragmentAdapter(this, fragmentList)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)

        // Runs once per tab position; for example, position 1 gets the second title on its custom
        // view.
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val tabCustom = layoutInflater.inflate(R.layout.tab_custom_base, null)
            val tabCustomTv = tabCustom.findViewById<TextView>(R.id.tv_tab)
            tabCustomTv.text = mTitles[position]
            tab.customView = tabCustom
        }
        tabLayoutMediator?.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the mediator from updating tabs after the view is gone.
        tabLayoutMediator?.detach()
    }
}
