/*
 * Lets a fragment report whether it consumed a back press.
 */
package com.frame.module_business.util

interface FragmentBackHandler {
    /**
     * 是否拦截Fragment的返回键
     *
     * @return true为拦截fragment返回键，false为不拦截Fragment返回键
     */
    fun onBackPressed(): Boolean
}
