/*
 * Fetches one page of make-up punch records for the current shop, twenty per page, and posts it to
 * mReapplyListData for ReissueCardRecordFragment.
 */
package com.bribefen.module_home_employee.attendance.reissuecardrecord

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.ReissueCardRecordModel
import com.frame.module_business.util.project.ProjectUtil

class ReissueCardRecordViewModel : BaseViewModel() {

    /**
     * Nullable so that a failed load can be signalled by posting null.
     */
    val mReapplyListData = MutableLiveData<List<ReissueCardRecordModel>?>()

    fun getReapplyList(
        page: Int
    ) {
        val param: HashMap<String, Any?> = HashMap()
        param["shopId"] = ProjectUtil.getCurrentShopId()
        param["page"] = page
        param["size"] = 20

        getDataList(BusinessServiceCreator.businessService
            ?.getReapplyList(param), object :
            CommonSubscriber<BaseResult<List<ReissueCardRecordModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<ReissueCardRecordModel>>) {
                mReapplyListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Posting null on failure makes the observer fire and call setListData even when
                // the request fails.
                mReapplyListData.value = null
            }
        })
    }

}
