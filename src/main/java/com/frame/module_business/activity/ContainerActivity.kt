/*
 * Hosts one fragment chosen at runtime from the route path and bundle in its two ARouter-annotated
 * fields, and adds that fragment to the container layout once initEventAndData runs. Activity
 * results are passed on to the attached fragments. Back presses go to BackHandlerHelper first. The
 * navigation bar is exposed so the hosted fragment can set it up.
 */
package com.frame.module_business.activity

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_business.R
import com.frame.module_business.router.Router
import com.frame.module_business.util.BackHandlerHelper
import com.frame.module_business.widget.NavigationBar

/**
 * Fragment容器Activity
 */
class ContainerActivity : BaseActivity() {

    /**
     * Route key for the fragment to show; it is handed to Router.getFragment exactly as received.
     */
    @Autowired(name = "arouter_path")
    @JvmField
    var fragmentPathUrl: String = ""

    @Autowired(name = "bundle")
    @JvmField
    var bundle: Bundle = Bundle()

    override fun getLayoutId(): Int {
        return R.layout.activity_container
    }

    override fun initEventAndData() {
        mActivity.setStatusBarColor(R.color.white)
        mActivity.setStatusBarTextColorIsBlack(true)
        // The fragment is resolved from the route and placed in frameLayout_container with bundle
        // as its arguments.
        addFragment(Router.getFragment(fragmentPathUrl),R.id.frameLayout_container,bundle)
    }

    /**
     * 将 onActivityResult事件 传递给fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each fragment in supportFragmentManager.fragments gets the same request code, result
        // code and data, so a fragment that started an activity through this host can still see
        // its result.
        supportFragmentManager.fragments.apply {
            if (this.size>0){
                this.forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * 获取导航栏，方便在fragment里对导航栏操作
     */
    fun getNavigationBar(): NavigationBar {
        return findViewById<NavigationBar>(R.id.navigationBar_container)
    }

    /**
     * 返回事件转发到fragment
     */
    override fun onBackPressed() {
        // The default back handling (finishing the activity) runs only when BackHandlerHelper
        // returns false, meaning no fragment consumed the event.
        if (!BackHandlerHelper.handleBackPress(this)) super.onBackPressed()
    }
}
