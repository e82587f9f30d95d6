/*
 * Issues the login and user-role network calls and publishes their results through LiveData for
 * LoginActivity to observe. Login publishes the whole BaseResult, so the activity can inspect
 * respCode for the SMS case. The role call publishes only respData, which may be null.
 */
package com.bribefen.module_login.login

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.AppUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.model.login.UserRoleModel

class LoginViewModel : BaseViewModel() {
    val mLoginData = MutableLiveData<BaseResult<LoginModel>>()
    val mUserRoleData = MutableLiveData<UserRoleModel>()

    /**
     * The same three keys go to one of two endpoints chosen by AppUtil.isHarmonyOS. Both paths
     * publish to the same mLoginData, so the activity's handling does not depend on the platform.
     */
    fun login(alias: String, pwd: String, smsCode: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["alias"] = alias
        map["pwd"] = pwd
        map["smsCode"] = smsCode
        if (AppUtil.isHarmonyOS) {
            getData(BusinessServiceCreator.businessService?.loginHarmony(map), object : CommonSubscriber<BaseResult<LoginModel>>(this) {
                override fun onNext(baseResult: BaseResult<LoginModel>) {
                    mLoginData.value = baseResult
                }
            })
        }else {
            getData(BusinessServiceCreator.businessService?.loginAndroid(map), object : CommonSubscriber<BaseResult<LoginModel>>(this) {
                override fun onNext(baseResult: BaseResult<LoginModel>) {
                    mLoginData.value = baseResult
                }
            })
        }
    }

    fun getUserRole() {
        showLoading()
        getData(BusinessServiceCreator.businessService?.getUserRole(), object : CommonSubscriber<BaseResult<UserRoleModel>>(this) {
            override fun onNext(baseResult: BaseResult<UserRoleModel>) {
                // respData is posted even when null; the activity still initialises identity and
                // navigates in that case.
                mUserRoleData.value = baseResult.respData
            }
        })
    }
}
