/*
 * Loads the areas under a parent code from the business service and publishes them in
 * mAreaListData. The value is the response list on success and null after an error, so observers
 * see null as a failed load.
 */
package com.bribefen.module_home_employee.purchase.area

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.AreaListModel

class AreaSelectViewModel : BaseViewModel() {

    val mAreaListData = MutableLiveData<List<AreaListModel>?>()

    /**
     * parentCode is sent as the only request parameter, and each call replaces the previous
     * LiveData value.
     */
    fun queryAreaList(parentCode: String) {
        val params = HashMap<String, String>()
        params["parentCode"] = parentCode

        getDataList(BusinessServiceCreator.businessService?.queryAreaList(params),
            object :
                CommonSubscriber<BaseResult<List<AreaListModel>>>(this@AreaSelectViewModel) {
                override fun onNext(baseResult: BaseResult<List<AreaListModel>>) {
                    // respData can itself be null, which looks the same to observers as an error.
                    mAreaListData.value = baseResult.respData
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mAreaListData.value = null
                }
            })
    }

}
