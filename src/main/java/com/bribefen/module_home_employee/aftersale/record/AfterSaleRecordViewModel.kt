/*
 * Fetches one page of refund approval records for the current shop and publishes them through
 * mRefundApprovalListData, which the list fragment observes. On failure the LiveData is set to
 * null, so observers still receive an update.
 */
package com.bribefen.module_home_employee.aftersale.record

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.AfterSaleRecordModel
import com.frame.module_business.util.project.ProjectUtil

class AfterSaleRecordViewModel : BaseViewModel() {

    val mRefundApprovalListData = MutableLiveData<List<AfterSaleRecordModel>>()

    /**
     * Page size is fixed at 20. refundType and orderCode are sent only when non-empty, so the
     * default values add nothing, and a non-empty orderCode also triggers showLoading. For
     * example, page 2 with no filters sends shopId, page=2 and size=20.
     */
    fun getRefundApprovalList(page: Int, refundType: String? = "", orderCode: String? = "") {
        val map = HashMap<String, Any>().apply {
            put("shopId", ProjectUtil.getCurrentShopId())
            put("page", page)
            put("size", 20)
            if (!refundType.isNullOrEmpty()) {
                put("refundType", refundType)
            }
            if (!orderCode.isNullOrEmpty()) {
                put("orderCode", orderCode)
                showLoading()
            }
        }
        getDataList(BusinessServiceCreator.businessService
                ?.getRefundApprovalList(map), object : CommonSubscriber<BaseResult<List<AfterSaleRecordModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<AfterSaleRecordModel>>) {
                mRefundApprovalListData.value = baseResult.respData
            }

            // null is posted after the base error handling, so observers learn that the load ended
            // without data.
            override fun onError(e: Throwable) {
                super.onError(e)
                mRefundApprovalListData.value = null
            }
        })
    }

}
