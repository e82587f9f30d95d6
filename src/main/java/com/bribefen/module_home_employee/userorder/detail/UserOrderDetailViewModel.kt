/*
 * Runs the two SMS-code order lookups used by UserOrderDetailFragment and publishes their results
 * through LiveData. Each query sends the same three-key map (masterOrderCode, phone, code) through
 * getDataList to a different business-service call. Each query also has its own LiveData, so the
 * two responses arrive and are observed independently, in whichever order they complete.
 */
package com.bribefen.module_home_employee.userorder.detail

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.VerificationModel
import java.util.HashMap

class UserOrderDetailViewModel : BaseViewModel() {

    /**
     * 验卡订单详情
     */
    val mSalesDetailListData = MutableLiveData<List<SalesDetailModel>>()

    /**
     * 验卡记录
     */
    val mSalesRecordListData = MutableLiveData<List<VerificationModel>>()


    /**
     * Fills mSalesRecordListData, which drives the order summary rows in the fragment.
     */
    fun querySalesBySmsCode(masterOrderCode: String, phone: String, code: String) {
        val map = HashMap<String, String>()
        map["masterOrderCode"] = masterOrderCode
        map["phone"] = phone
        map["code"] = code
        getDataList(
            BusinessServiceCreator.businessService?.querySalesBySmsCode(map),
            object : CommonSubscriber<BaseResult<List<VerificationModel>>>(this) {
                override fun onNext(t: BaseResult<List<VerificationModel>>) {
                    // Assigning value uses LiveData's setValue, so these callbacks have to be
                    // delivered on the main thread.
                    mSalesRecordListData.value = t.respData
                }

                // The base subscriber's error handling runs first, then null is posted so
                // observers still get a callback for the failed request.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mSalesRecordListData.value = null
                }
            }
        )
    }

    /**
     * Same map and error handling as querySalesBySmsCode, but it fills mSalesDetailListData, which
     * drives the item list.
     */
    fun queryDetailBySmsCode(masterOrderCode: String, phone: String, code: String) {
        val map = HashMap<String, String>()
        map["masterOrderCode"] = masterOrderCode
        map["phone"] = phone
        map["code"] = code
        getDataList(
            BusinessServiceCreator.businessService?.queryDetailBySmsCode(map),
            object : CommonSubscriber<BaseResult<List<SalesDetailModel>>>(this) {
                override fun onNext(t: BaseResult<List<SalesDetailModel>>) {
                    mSalesDetailListData.value = t.respData
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mSalesDetailListData.value = null
                }
            }
        )
    }

}
