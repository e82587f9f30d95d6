/*
 * Wraps two handover requests. queryStaffHandoverList sends the current shop id and posts the
 * StaffParentModel response to mStaffHandoverListData. transferHandoverOrder sends an order id and
 * target uid and posts the server's response message to mTransferHandoverOrderData. Neither
 * subscriber overrides onError, so a failed request leaves its LiveData unchanged.
 */
package com.bribefen.module_home_employee.handover

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.StaffParentModel
import com.frame.module_business.util.project.ProjectUtil

class HandoverViewModel : BaseViewModel() {

    val mStaffHandoverListData = MutableLiveData<StaffParentModel>()
    val mTransferHandoverOrderData = MutableLiveData<String>()

    fun queryStaffHandoverList() {
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()

        // Without an error override, a failed query posts nothing, so a receive tap in the
        // fragment then produces neither navigation nor a dialog.
        getData(BusinessServiceCreator.businessService?.queryStaffHandoverList(map), object : CommonSubscriber<BaseResult<StaffParentModel>>(this) {
            override fun onNext(t: BaseResult<StaffParentModel>) {
                mStaffHandoverListData.value = t.respData
            }
        })
    }

    fun transferHandoverOrder(handoverOrderId: String, toUid: String) {
        // The loading indicator is shown before the transfer request is built; the staff query
        // does not show one.
        showLoading()
        val map = HashMap<String, Any>()
        map["handoverOrderId"] = handoverOrderId
        map["toUid"] = toUid
        getData(BusinessServiceCreator.businessService?.transferHandoverOrder(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(t: BaseResult<BaseModel>) {
                // Only the response message is published, not respData, so observers get text
                // rather than a model.
                mTransferHandoverOrderData.value = t.respMesg
            }
        })
    }
}
