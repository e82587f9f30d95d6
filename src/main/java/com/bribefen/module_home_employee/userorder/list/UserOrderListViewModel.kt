/*
 * Loads one page of user orders for a phone number and SMS code, and publishes the result through
 * mSalesRecordListData. The request map carries the page, a fixed size of 20, the phone and the
 * code. On success the response data is posted. On error null is posted, so the observer still
 * receives an update and can end its loading state.
 */
package com.bribefen.module_home_employee.userorder.list

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.VerificationModel

class UserOrderListViewModel : BaseViewModel() {

    /**
     * 用户订单列表
     * */
    val mSalesRecordListData = MutableLiveData<List<VerificationModel>?>()

    /**
     * 用户订单列表
     * */
    fun querySalesBySmsCode(page: Int, phone: String, code: String) {
        val map = HashMap<String, Any>()
        map["page"] = page
        // Page size is fixed at 20 for every request.
        map["size"] = 20
        map["phone"] = phone
        map["code"] = code
        getDataList(
                BusinessServiceCreator.businessService?.querySalesBySmsCode(map),
                object : CommonSubscriber<BaseResult<List<VerificationModel>>>(this) {
                    override fun onNext(baseResult: BaseResult<List<VerificationModel>>) {
                        mSalesRecordListData.value = baseResult.respData
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Posting null keeps the observer informed of the failure, which an empty
                        // emission would not.
                        mSalesRecordListData.value = null
                    }
                }
        )
    }
}
