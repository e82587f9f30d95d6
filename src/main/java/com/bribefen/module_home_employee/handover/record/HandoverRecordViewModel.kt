/*
 * Loads one page of the current shop's handover records, 20 per page, and publishes the list to
 * mHandoverOrderListData. It publishes null if the request fails. HandoverRecordFragment observes
 * that LiveData and passes each result to its list helper.
 */
package com.bribefen.module_home_employee.handover.record

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.HandoverRecordModel
import com.frame.module_business.util.project.ProjectUtil

class HandoverRecordViewModel : BaseViewModel() {

    //查询交接班记录，查询列表
    val mHandoverOrderListData = MutableLiveData<List<HandoverRecordModel>?>()
    //查询交接班记录
    fun queryHandoverOrderList(page: Int) {
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["page"] = page
        map["size"] = 20
        // Unlike the receive calls, no showLoading precedes this request, and it goes through
        // getDataList rather than getData.
        getDataList(BusinessServiceCreator.businessService?.queryHandoverOrderList(map),object : CommonSubscriber<BaseResult<List<HandoverRecordModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<HandoverRecordModel>>) {
                mHandoverOrderListData.setValue(baseResult.respData)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                // Posting null after the default error handling still notifies the observer, so
                // the list screen gets a callback for failed pages too.
                mHandoverOrderListData.setValue(null)
            }
        })
    }


}
