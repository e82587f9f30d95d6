/*
 * Fetches the user role through the business service and publishes the response payload on
 * mUserRoleData, which SelectShopFragment observes.
 */
package com.bribefen.module_home_employee.selectshop

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.UserRoleModel

/**
 * 切换门店
 */
class SelectShopViewModel : BaseViewModel() {

    //user_role
    val mUserRoleData = MutableLiveData<UserRoleModel>()

    fun getUserRole() {

        val businessService = BusinessServiceCreator.businessService

        getData(businessService?.getUserRole(), object : CommonSubscriber<BaseResult<UserRoleModel>>(this@SelectShopViewModel) {

            override fun onNext(baseResult: BaseResult<UserRoleModel>) {

                mUserRoleData.value = baseResult.respData
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                // Posting null on failure still wakes the observer. The fragment then clears its
                // list and stops the refresh spinner instead of leaving it running.
                mUserRoleData.value = null
            }
        })
    }
}
