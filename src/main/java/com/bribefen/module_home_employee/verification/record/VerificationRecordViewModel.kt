/*
 * Loads one page of verification records for the current shop and publishes the result through
 * mSalesRecordListData, which the fragment observes.
 */
package com.bribefen.module_home_employee.verification.record

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.util.project.ProjectUtil

class VerificationRecordViewModel : BaseViewModel() {
    val mSalesRecordListData = MutableLiveData<List<VerificationModel>>()

    fun querySalesRecord(page: Int) {
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["page"] = page
        // Pages are fixed at 20 records, and page is sent exactly as the caller passes it.
        map["size"] = 20
        getDataList(BusinessServiceCreator.businessService?.querySalesRecord(map), object : CommonSubscriber<BaseResult<List<VerificationModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<VerificationModel>>) {
                // respData is published as it is.
                mSalesRecordListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the LiveData is set to null, so observers get null instead of the
                // previous page's list.
                mSalesRecordListData.value = null
            }
        })
    }
}
