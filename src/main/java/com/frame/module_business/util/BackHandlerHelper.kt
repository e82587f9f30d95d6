package com.frame.module_business.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 返回键分发: the visible fragments that implement FragmentBackHandler get the press first.
 */
object BackHandlerHelper {

    fun handleBackPress(activity: FragmentActivity): Boolean = handleBackPress(activity.supportFragmentManager)

    private fun handleBackPress(fragmentManager: FragmentManager): Boolean {
        for (fragment in fragmentManager.fragments.reversed()) {
            if (handleBackPress(fragment)) return true
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    private fun handleBackPress(fragment: Fragment): Boolean {
        if (!fragment.isAdded || !fragment.isVisible) return false
        if (handleBackPress(fragment.childFragmentManager)) return true
        return fragment is FragmentBackHandler && fragment.onBackPressed()
    }
}
