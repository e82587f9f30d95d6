/*
 * Looks up a user by alias through the business service and publishes the found LoginModel to
 * mUserInfoData.
 */
package com.bribefen.module_home_employee.verification.userinfo

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.LoginModel

import java.util.HashMap

class QueryUserInfoViewModel : BaseViewModel() {
    val mUserInfoData = MutableLiveData<LoginModel>()

    fun getInfoByAlias(alias: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["alias"] = alias
        val call = BusinessServiceCreator.businessService?.getInfoByAlias(map)
        getData(call, object : CommonSubscriber<BaseResult<LoginModel>>(this) {
            override fun onNext(baseResult: BaseResult<LoginModel>) {
                // When the server returns no data, the LiveData is left unchanged, so the observer
                // does not fire. The server message is shown in a MsgDialogActivity instead, and a
                // null message shows nothing.
                if (baseResult.respData == null) {
                    val msg = baseResult.respMesg
                    if (msg != null) {
                        MsgDialogActivity.navTo(app, msg)
                    }
                } else {
                    mUserInfoData.value = baseResult.respData
                }
            }
        })
    }
}
