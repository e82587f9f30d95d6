/*
 * Sends one virtual goods sale to the business service for the current shop, with a loading
 * indicator shown during the request. On success, the response message is posted to
 * mConfirmSaleData, where the confirm fragment observes it.
 */
package com.bribefen.module_home_employee.coupon.confirm

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil

import java.util.HashMap

class CouponConfirmViewModel : BaseViewModel() {

    /**
     * Holds the respMesg text of each successful sale response.
     */
    val mConfirmSaleData = MutableLiveData<String>()

    fun virGoodsSale(buyerId: String, goods: String, dynamicId: String, remark: String) {
        showLoading()
        val paramList = HashMap<String, Any?>()
        // The shop id comes from the current project state, not from the caller.
        paramList["shopId"] = ProjectUtil.getCurrentShopId()
        paramList["buyerId"] = buyerId
        // goods is the JSON list built by the fragment; dynamicId is the scanned pay code.
        paramList["goods"] = goods
        paramList["dynamicId"] = dynamicId
        paramList["remark"] = remark
        getData(BusinessServiceCreator.businessService?.virGoodsSale(paramList), object :
            CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mConfirmSaleData.value = baseResult.respMesg
            }
        })
    }

}
