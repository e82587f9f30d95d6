/*
 * Sends the three handover-receive requests: fetch an order's detail, confirm it with a detail
 * list, or refuse it, each keyed by handoverOrderId. Every call shows loading, builds a parameter
 * map and hands the service call plus a subscriber to getData. On success the subscriber writes
 * either the detail payload or the server's response message into the matching LiveData, which a
 * screen observes. No state is shared between the three calls beyond these separate LiveData
 * fields.
 */
package com.bribefen.module_home_employee.handover.receive

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.HandoverRecordDetailModel

class ReceiveViewModel : BaseViewModel() {

    //查询交接详情数据
    val mHandoverOrderDetailData = MutableLiveData<HandoverRecordDetailModel?>()
    //查询交接详情
    fun getHandoverOrderDetail(handoverOrderId : String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["handoverOrderId"] = handoverOrderId
        // The safe call means getData receives null instead of a request when businessService is
        // null.
        getData(BusinessServiceCreator.businessService?.getHandoverOrderDetail(map),object : CommonSubscriber<BaseResult<HandoverRecordDetailModel>>(this){
            override fun onNext(baseResult: BaseResult<HandoverRecordDetailModel>) {
                // respData may be null, which is why this LiveData has a nullable type and
                // observers must handle null.
                mHandoverOrderDetailData.setValue(baseResult.respData)
            }
        })
    }

    //确认接班数据
    val mConfirmHandoverOrderData = MutableLiveData<String?>()
    fun confirmHandoverOrder(handoverOrderId : String,detailList:String){
        showLoading()
        val map = HashMap<String, Any>()
        map["handoverOrderId"] = handoverOrderId
        // detailList is sent as one string, so the caller must already have serialised the detail
        // rows into it.
        map["detailList"] = detailList
        getData(BusinessServiceCreator.businessService?.confirmHandoverOrder(map),object :
            CommonSubscriber<BaseResult<BaseModel>>(this){
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Only the server message is kept and the BaseModel payload is dropped, so
                // observers learn of success from a new value arriving.
                mConfirmHandoverOrderData.setValue(baseResult.respMesg)
            }
        })
     }

    //拒绝接班数据
    val mHandoverRefuseData = MutableLiveData<String?>()
    fun refuseHandover(handoverOrderId : String){
        showLoading()
        val map = HashMap<String, Any>()
        map["handoverOrderId"] = handoverOrderId
        getData(BusinessServiceCreator.businessService?.refuseHandover(map),object :
            CommonSubscriber<BaseResult<BaseModel>>(this){
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Same pattern as confirm: a new message value signals that the refusal went
                // through.
                mHandoverRefuseData.setValue(baseResult.respMesg)
            }
        })
    }

}
