/*
 * Fetches the current shop's store items and creates handover orders through the business service,
 * publishing the results in LiveData that the delivery fragment observes. Each request shows
 * loading first and sends the current shop id, and a handover order also sends the receiving uid.
 */
package com.bribefen.module_home_employee.handover.delivery

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.util.project.ProjectUtil

import java.util.HashMap

class DeliveryViewModel : BaseViewModel() {

    val mQueryStoreListData = MutableLiveData<List<StoreModel>>()
    val mCreateHandoverOrderData = MutableLiveData<String>()

    fun queryStore() {
        showLoading()
        val param = HashMap<String, Any>()
        param["shopId"] = ProjectUtil.getCurrentShopId()
        getDataList(BusinessServiceCreator.businessService?.queryStore(param), object : CommonSubscriber<BaseResult<List<StoreModel>>>(this) {
            override fun onNext(result: BaseResult<List<StoreModel>>) {
                mQueryStoreListData.value = result.respData
            }

            override fun onError(t: Throwable) {
                // After the base error handling runs, null is posted so that observers get an
                // emission they can tell apart from a real list.
                super.onError(t)
                mQueryStoreListData.value = null
            }
        })
    }

    fun createHandoverOrder(toUid: String) {
        showLoading()
        val param = HashMap<String, Any>()
        param["shopId"] = ProjectUtil.getCurrentShopId()
        param["toUid"] = toUid
        // Only onNext is overridden, so a failed request never sets mCreateHandoverOrderData and
        // no reply message is posted.
        getData(BusinessServiceCreator.businessService?.createHandoverOrder(param), object: CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(result: BaseResult<BaseModel>) {
                // The server's response message is posted instead of the returned model.
                mCreateHandoverOrderData.value = result.respMesg
            }
        })
    }
}
