/*
 * Wraps two handover requests that both send the order id as "handoverOrderId", show loading first
 * and publish the reply into LiveData the fragment observes. The detail call posts the response
 * body; the cancel call posts the server's message text.
 */
package com.bribefen.module_home_employee.handover.recorddetail

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.HandoverRecordDetailModel

/**
 * @desc:交班记录详情页ViewModel
 */
class HandoverRecordDetailViewModel : BaseViewModel() {
    /**
     * Receives respData as is, so it can become null; the fragment's observer skips null values.
     */
    val mHandoverOrderDetailData = MutableLiveData<HandoverRecordDetailModel>()
    fun getHandoverOrderDetail(handoverOrderId: String) {
        showLoading()
        val params = HashMap<String, String>()
        params["handoverOrderId"] = handoverOrderId
        val observable = BusinessServiceCreator.businessService?.getHandoverOrderDetail(params)
        getData(observable, object : CommonSubscriber<BaseResult<HandoverRecordDetailModel>>(this) {
            override fun onNext(baseResult: BaseResult<HandoverRecordDetailModel>) {
                mHandoverOrderDetailData.value = baseResult.respData
            }
        })
    }

    /**
     * Holds the text shown in the success dialog; each successful cancel sets it again, and
     * setting a value notifies active observers even when the text repeats.
     */
    val mHandoverCancelData = MutableLiveData<String>()
    fun cancelHandover(handoverOrderId: String) {
        showLoading()
        val params = HashMap<String, String>()
        params["handoverOrderId"] = handoverOrderId
        val observable = BusinessServiceCreator.businessService?.cancelHandover(params)
        getData(observable, object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mHandoverCancelData.value = baseResult.respMesg
            }
        })
    }
}
