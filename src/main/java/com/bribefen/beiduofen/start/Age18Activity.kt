/*
 * Shows an agreement screen whose login button is enabled only while the checkbox is ticked; the
 * two agreement views open web pages. Accepting clears the "sp_is_first_in" flag, routes to login
 * and closes the screen. StartActivity reads that same flag to decide whether to route here, so
 * clearing it stops this screen from appearing on later launches.
 */
package com.bribefen.beiduofen.start

import android.view.View

import com.frame.module_base.base.BaseActivity
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.beiduofen.R
import kotlinx.android.synthetic.main.activity_age_18.*

class Age18Activity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_age_18


    override fun initEventAndData() {

        mActivity.setStatusBarColor(R.color.white)   //状态栏颜色
        mActivity.setStatusBarTextColorIsBlack(true) //状态栏字体颜色

        ViewUtil.viewBindOnClick(this, tv_user_agreement, tv_privacy_agreement, tv_login)
        // The listener fires only on later changes, so the next line sets the starting state to
        // match the checkbox.
        checkBox?.setOnCheckedChangeListener { _, isChecked -> tv_login?.isEnabled = isChecked }
        tv_login?.isEnabled = checkBox.isChecked
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_user_agreement -> Router.navToFragment("https://oss.company.example/html/userinstruction.html")
            tv_privacy_agreement -> Router.navToFragment("https://oss.company.example/html/privacy.html")
            tv_login -> {
                // The button is disabled while unchecked, so this check only matters if the click
                // still reaches here; it then shows a prompt and stops.
                if (!checkBox.isChecked) {
                    DialogUtil.showCustomSimpleDialog(mActivity, R.string.agree_service_agreement)
                    return
                }
                // The flag is cleared only after agreement; until then StartActivity keeps routing
                // back here.
                mEasySP.putBoolean("sp_is_first_in", false)
                Router.navToLogin()
                // Finishing keeps Back from returning to this screen after login opens.
                finish()
            }
        }
    }
}
