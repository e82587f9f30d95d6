/*
 * Runs a password login screen that can escalate to SMS verification, then loads the user's role
 * before opening the main screen. A tap on tv_login is throttled, asks for location permission and
 * calls login(""). LoginViewModel publishes the answer to mLoginData. Its observer either opens
 * the SMS screen, whose code comes back through onActivityResult into login(smsCode), or saves the
 * session and requests the role. The role observer sets push tags and identity, navigates to the
 * main screen and finishes. Meanwhile a location listener, registered at start and removed in
 * onDestroy, writes the latest coordinates into preferences.
 */
package com.bribefen.module_login.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.priraria.jpush.PushUtil
import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.extension.toast
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.ObjectOperateLock
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.SPUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.frame.module_business.util.project.TencentLocationUtil
import com.frame.module_business.util.project.UserInfoUtil
import com.qw.soul.permission.bean.Permission
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.bribefen.module_login.R
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMVVMActivity<LoginViewModel>(), View.OnClickListener {
    // Trimmed phone from the latest attempt; both login() and the SMS branch overwrite it.
    private var phone: String = ""
    override fun getViewModel() = LoginViewModel()

    override fun getLayoutId() = R.layout.activity_login

    override fun initEventAndData() {
        mActivity.setStatusBarColor(R.color.white)
        mActivity.setStatusBarTextColorIsBlack(true)

        ViewUtil.viewBindOnClick(
                this,
                tv_login,
                tv_forget,
                tv_register,
                tv_environment)

        // The phone field is prefilled from the stored alias, the same value login() later sends
        // as "alias".
        et_phone?.setText(mEasySP.getString("sp_alias", ""))
        // The password is restored only when the remember flag is set; the login observer writes
        // both the flag and the password.
        val remember = mEasySP.getBoolean("sp_remember_login_pwd", false)
        checkBox?.isChecked = remember
        if (remember)
            et_password?.setText(mEasySP.getString("sp_login_pwd", ""))

        // Location updates keep arriving through mLocationListener until onDestroy unregisters it.
        TencentLocationUtil.location(mLocationListener)
    }

    override fun initObserver() {
        mViewModel?.mLoginData?.observe(this, Observer {
            toast(it.respMesg)
            // The server asks for an SMS verification code before logging in
            if (it.respCode == "102.103.002") {
                phone = et_phone.text.toString().trim()
                val bundle = Bundle()
                bundle.putString("phone", phone)
                Router.navToActivityForResult("/module_login/activity/LoginSmsActivity", mActivity, RequestCodeConstant.REQUEST_CODE_SMS_LOGIN, bundle)
            } else {
                // A null respData ends the observer here, so nothing is saved and no role request
                // follows.
                val bean = it.respData ?: return@Observer
                UserInfoUtil.saveLoginInfo(bean)
                // The check box state at the moment of success decides whether the password is
                // kept or removed. The flag is saved alongside it, so the next start matches that
                // choice.
                if (checkBox.isChecked)
                    mEasySP.putString("sp_login_pwd", et_password.text.toString())
                else
                    mEasySP.remove("sp_login_pwd")
                mEasySP.putBoolean("sp_remember_login_pwd", checkBox.isChecked)

                PushUtil.setAlias(bean.uid)
                // The role request is chained after login; the navigation happens in the
                // mUserRoleData observer below.
                mViewModel?.getUserRole()
            }
        })

        mViewModel?.mUserRoleData?.observe(this, Observer {
            if (it != null) {
                val pushTags = it.pushTags
                // LinkedHashSet drops duplicates but keeps first-seen order, e.g. ["a","b","a"]
                // becomes {a,b}. The list saved below keeps the duplicates.
                val tagSet = LinkedHashSet<String>()
                for (tag in pushTags) {
                    tagSet.add(tag)
                }
                PushUtil.setTags(tagSet)

                SPUtil.saveList(mActivity, "sp_push_tags", pushTags)
            }
            // This runs even when role data is null, so the main screen opens whether or not tags
            // were set.
            ProjectUtil.initIdentity(it, ProjectUtil.getCurrentShopId())
            Router.navToActivity("/app_main/activity/MainActivity")
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_login -> {
                // When the lock returns false, the tap is dropped, so a second tap cannot start
                // another permission request and login.
                if (!objectOperateLock.doing(v, 2000L)) {
                    return
                }
                // Success and failure both call login(""), so a denied location permission never
                // blocks login. The empty code marks a first attempt without SMS.
                PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
                    override fun requestPermissionSuccess(list: Array<Permission>) {
                        login("")
                    }

                    override fun requestPermissionFailure(list: Array<Permission>) {
                        login("")
                    }
                }, *PermissionUtil.PERMISSIONS_LOCATION)
            }
            tv_forget -> Router.navToActivityForResult("/module_login/activity/ResetLoginPwdActivity", mActivity, RequestCodeConstant.REQUEST_CODE_FIND_LOGIN_PWD)
            tv_register -> Router.navToActivityForResult("/module_login/activity/RegisterActivity", mActivity, RequestCodeConstant.REQUEST_CODE_REGISTER)
            tv_environment -> Router.navToActivity("/module_business/activity/DebugPanelActivity")
        }
    }

    private fun login(smsCode: String) {
        phone = et_phone.text.toString().trim()
        val pwd = et_password.text.toString().trim()
        // Returns before any request when the helper reports an empty phone or password field.
        if (ViewUtil.isTextViewEmptyToToast(mActivity,
                        et_phone,
                        et_password)) {
            return
        }
        mViewModel?.login(phone, pwd, smsCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                RequestCodeConstant.REQUEST_CODE_REGISTER -> {
                    val phone = data?.getStringExtra("phone")
                    et_phone?.setText(phone)
                }
                // After a password reset, the old password in the field is cleared.
                RequestCodeConstant.REQUEST_CODE_FIND_LOGIN_PWD -> et_password?.setText("")
                RequestCodeConstant.REQUEST_CODE_SMS_LOGIN -> {
                    // The SMS code is resubmitted with the current phone and password fields. A
                    // missing extra means no retry.
                    val smsCode = data?.getStringExtra("smsCode")
                    if (smsCode != null) {
                        login(smsCode)
                    }
                }
            }
    }

    private val mLocationListener = object : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
            LogUtil.e("TencentLocationListener===onLocationChanged===$location===$error===$reason")
            if (location != null) {
                // Longitude is stored as gpsX and latitude as gpsY, both as strings. A null
                // location leaves the previous values in place.
                mEasySP.putString("sp_gpsX", location.longitude.toString())
                mEasySP.putString("sp_gpsY", location.latitude.toString())
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            LogUtil.e("TencentLocationListener===onStatusUpdate===$name===$status===$desc")
        }
    }

    private val objectOperateLock = ObjectOperateLock()

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the listener from writing preferences after the activity is gone.
        TencentLocationUtil.removeLocationListener(mLocationListener)
    }
}
