/*
 * Serves a fixed list of fragments to ViewPager2, tied to the lifecycle of the host fragment or
 * activity. The page count and each page come straight from that list.
 */
package com.frame.module_business.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2FragmentAdapter : FragmentStateAdapter {
    private var fragmentList: List<Fragment> = ArrayList()

    constructor(fragment: Fragment, fragmentList: List<Fragment>) : super(fragment) {
        this.fragmentList = fragmentList
    }

    constructor(fragmentActivity: FragmentActivity, fragmentList: List<Fragment>) : super(
        fragmentActivity
    ) {
        this.fragmentList = fragmentList
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself for each position.
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

}
