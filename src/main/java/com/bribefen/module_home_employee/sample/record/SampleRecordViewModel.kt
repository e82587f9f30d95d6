/*
 * Fetches one page of sample records for the current shop and publishes it through a single
 * LiveData field that the list screen observes.
 */
package com.bribefen.module_home_employee.sample.record

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.TransformListModel
import com.frame.module_business.util.project.ProjectUtil

class SampleRecordViewModel : BaseViewModel() {
    val mTransformListData = MutableLiveData<List<TransformListModel>>()

    fun getTransformPageList(page: Int) {
        val map = HashMap<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        // The page number comes from the caller, and each request asks for 20 records, so page 2
        // covers records 21 to 40.
        map["page"] = page
        map["size"] = 20

        getDataList(
            BusinessServiceCreator.businessService?.getTransformPageList(map),
            object : CommonSubscriber<BaseResult<List<TransformListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<TransformListModel>>) {
                    mTransformListData.value = baseResult.respData
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // After the base error handling, null is posted so the observer is still
                    // notified of the failed load.
                    mTransformListData.value = null
                }
            })
    }
}
