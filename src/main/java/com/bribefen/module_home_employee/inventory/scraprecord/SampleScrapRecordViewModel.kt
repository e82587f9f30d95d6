/*
 * Fetches one page of scrap records for the current shop and publishes it through
 * mSampleScrapListData, which the list fragment observes. Each request ends by setting either the
 * response list or null, so the observer gets one value per call.
 */
package com.bribefen.module_home_employee.inventory.scraprecord

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.SampleScrapListModel
import com.frame.module_business.util.project.ProjectUtil

class SampleScrapRecordViewModel: BaseViewModel() {

    val mSampleScrapListData = MutableLiveData<List<SampleScrapListModel>>()

    fun getSampleScrapRecordList(page:Int){
        val params = HashMap<String,Any>()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["page"] = page
        // Page size is fixed at 20, and the page number comes from the caller.
        params["size"] = 20

        getDataList(BusinessServiceCreator.businessService?.getSampleScrapRecordList(params),object :
            CommonSubscriber<BaseResult<List<SampleScrapListModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<SampleScrapListModel>>) {
                // The value is set directly, and LiveData allows that only on the main thread.
                mSampleScrapListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Runs the base error handling first, then publishes null so the observer is told
                // the request failed rather than keeping silent.
                mSampleScrapListData.value = null
            }
        })
    }
}
