/*
 * Sends a warranty return request and hands the server's reply message to observers.
 * refundApproval shows loading and builds the parameter map with the fixed refund type
 * TYPE_SALES_RETURN_WARRANT and the current shop id. It then passes the service call to getData.
 * On success, respMesg is posted to mRefundApprovalData, which WarrantAfterSaleFragment observes.
 */
package com.bribefen.module_home_employee.aftersale.warranty

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil

class WarrantAfterSaleViewModel : BaseViewModel() {
    val mRefundApprovalData = MutableLiveData<String>()

    fun refundApproval(code : String,buyerId:String,remark : String) {
        showLoading()
        val hashMap = HashMap<String,Any>()
        hashMap["code"] = code
        hashMap["shopId"] = ProjectUtil.getCurrentShopId()
        hashMap["buyerId"] = buyerId
        hashMap["refundType"] = StatusConstant.TYPE_SALES_RETURN_WARRANT
        hashMap["remark"] = remark
        getData(BusinessServiceCreator.businessService?.refundApproval(hashMap),object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            // Only onNext is overridden here, so all other outcomes are handled by
            // CommonSubscriber.
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mRefundApprovalData.value = baseResult.respMesg
            }

        })
    }
}
