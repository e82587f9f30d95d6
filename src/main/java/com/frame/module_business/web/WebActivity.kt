/*
 * Hosts the H5 page by adding the WebFragment returned by Router, with the bundle that ARouter
 * injection put into this activity. Back presses and activity results are sent on to the fragment,
 * so it decides navigation and receives file-chooser and scan results.
 */
package com.frame.module_business.web

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_business.R
import com.frame.module_business.router.Router

/**
 * H5页面入口Activity
 */
class WebActivity : BaseActivity() {

    /**
     * A plain field, replaced by the autowired injector when the intent carries a "bundle" extra,
     * and empty otherwise.
     */
    @JvmField
    var bundle: Bundle = Bundle()

    lateinit var webFragment: WebFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initEventAndData() {

        mActivity.setStatusBarColor(R.color.white)
        mActivity.setStatusBarTextColorIsBlack(true)

        // The cast throws if the route yields anything other than a WebFragment.
        webFragment = Router.getFragment("/module_business/fragment/WebFragment") as WebFragment
        addFragment(webFragment, R.id.frameLayout, bundle)
    }


    /**
     * 监听物理返回键,启用WebFragment中自定义返回
     */
    override fun onBackPressed() {
        // super is not called, so the fragment decides whether to go back in page history or
        // close.
        webFragment.back()
    }

    /**
     * 此方法很重要不能少，以便于传递给WebFragment中向下分发
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment gets each result, so the receivers must filter by request code.
        if (supportFragmentManager.fragments.size > 0) {
            val fragments: MutableList<Fragment> = supportFragmentManager.fragments
            fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
