/*
 * Runs the settings screen, whose six rows lead to password change, phone change, an about page,
 * an update check, account write-off and logout. The stored user type decides whether the
 * phone-change row or the write-off row is hidden, along with its divider. Update checks and
 * logout go through SettingViewModel, and this screen observes its mConfigListData and
 * mLogoutData. A logout response, or a RESULT_OK return from the password-change screen, runs
 * logoutApp. That clears user info, removes all activities and navigates to login.
 */
package com.bribefen.module_mine.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.http.APIWeb
import com.frame.module_base.util.ActivityUtil
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DownloadUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.UserInfoUtil
import com.bribefen.module_mine.R

class SettingFragment : BaseMVVMFragment<SettingViewModel>(), View.OnClickListener {
    override fun getViewModel(): SettingViewModel = SettingViewModel()

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "设置")
        ViewUtil.viewBindOnClick(this,
                requireView().findViewById(R.id.tv_change_pwd),
                requireView().findViewById(R.id.tv_change_phone),
                requireView().findViewById(R.id.tv_about_us),
                requireView().findViewById(R.id.tv_update),
                requireView().findViewById(R.id.tv_write_off),
                requireView().findViewById(R.id.tv_logout)
                )

        // Only users whose sp_user_type equals TYPE_USER_80 keep the phone-change row. Every other
        // value keeps the write-off row instead.
        if (mEasySP.getString("sp_user_type") != StatusConstant.TYPE_USER_80) {
            requireView().findViewById<TextView>(R.id.tv_change_phone)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.line1)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_write_off)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.line2)?.visibility = View.GONE
        }
    }

    override fun initObserver() {
        mViewModel?.mConfigListData?.observe(this, Observer {
            it?.let {
                // DownloadUtil.updateApp runs only after every config entry has been written to
                // mEasySP under its pk key.
                it.forEach { obj -> mEasySP.putString(obj.pk, obj.pv) }
                DownloadUtil.updateApp(mActivity, false)
            }
        })

        mViewModel?.mLogoutData?.observe(this, Observer {
            // The posted message is ignored, and any logout response leads to local logout.
            logoutApp()
        })
    }

    /**
     * Shared by the server logout path and the password-change result; it makes no network call
     * itself.
     */
    private fun logoutApp() {
        UserInfoUtil.clearUserInfo()
        ActivityUtil.removeAllActivity()
        Router.navToLogin()
    }

    override fun onClick(v: View?) {
        when (v) {
            // The request code must match the branch in onActivityResult, where a successful
            // password change forces a logout.
            requireView().findViewById<TextView>(R.id.tv_change_pwd) ->
                Router.navToFragmentForResult("/module_login/fragment/ChangeLoginPwdFragment", mActivity, RequestCodeConstant.REQUEST_CODE_FIND_LOGIN_PWD)
            requireView().findViewById<TextView>(R.id.tv_change_phone) ->
                Router.navToFragment("/module_mine/fragment/ChangePhoneFragment")
            // About-us and write-off open the same web index and differ only in the tag query
            // parameter.
            requireView().findViewById<TextView>(R.id.tv_about_us) ->
                Router.navToFragment(APIWeb.BDF_INDEX + "?tag=aboutus")
            // This only starts the config request; the update step runs later, from the
            // mConfigListData observer.
            requireView().findViewById<TextView>(R.id.tv_update) ->
                mViewModel?.getConfigList()
            requireView().findViewById<TextView>(R.id.tv_write_off) ->
                Router.navToFragment(APIWeb.BDF_INDEX + "?tag=logoutuser")
            requireView().findViewById<TextView>(R.id.tv_logout) ->
                DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定要退出登录吗？", "确定", "取消", true,
                        {
                            mViewModel?.logout()
                        })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result is dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when(requestCode) {
            RequestCodeConstant.REQUEST_CODE_FIND_LOGIN_PWD -> logoutApp()
        }
    }
}
