/*
 * Sends a shop's sales return request, either as a list of SN codes or as a start/end range, and
 * publishes the reply message through mShopReturnApplyData. Both overloads show loading first, add
 * the current shop id and operator id, and run the call through getData with a subscriber bound to
 * this view model.
 */
package com.bribefen.module_home_employee.salesreturn.confirm

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil

class SalesReturnConfirmViewModel : BaseViewModel() {

    /**
     * Holds respMesg of each successful reply; the confirm fragment treats every emitted value as
     * a completed return.
     */
    val mShopReturnApplyData = MutableLiveData<String>()

    fun shopReturnApply(nos: String) {
        showLoading()
        val map = hashMapOf<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["operateId"] = ProjectUtil.getUid()
        map["nos"] = nos  //SN号以逗号分隔字符串
        getData(
            BusinessServiceCreator.businessService?.shopReturnApply(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {
                    mShopReturnApplyData.value = baseResult.respMesg
                }
            })
    }

    /**
     * The range variant sends startNo and endNo in place of nos, so the server gets the bounds
     * rather than each code.
     */
    fun shopReturnApply(startNo: String, endNo: String) {
        showLoading()
        val map = hashMapOf<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["operateId"] = ProjectUtil.getUid()
        map["startNo"] = startNo
        map["endNo"] = endNo
        getData(
            BusinessServiceCreator.businessService?.shopReturnApply(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {
                    mShopReturnApplyData.value = baseResult.respMesg
                }
            })
    }
}
