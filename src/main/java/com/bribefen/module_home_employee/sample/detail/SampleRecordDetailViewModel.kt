/*
 * Loads and cancels one sample record identified by its operate code. Each public method builds a
 * request map and hands the service call plus a subscriber to the base class. The subscriber posts
 * the reply into one of three LiveData fields that a screen observes. The two list loads post null
 * after the base error handling, so an observer sees null instead of old data. The cancel call
 * posts the server's message text.
 */
package com.bribefen.module_home_employee.sample.detail

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.TransformDetailListModel
import com.frame.module_business.model.homeemployee.TransformListModel
import com.frame.module_business.util.project.ProjectUtil

class SampleRecordDetailViewModel : BaseViewModel() {
    /**
     * Line items of the record; set to null after a failed load.
     */
    val mTransformDetailListData = MutableLiveData<List<TransformDetailListModel>>()
    val mTransformListData = MutableLiveData<List<TransformListModel>>()
    /**
     * Server message returned by a cancel; it is set only from onNext.
     */
    val mTransformCancelData = MutableLiveData<String>()

    fun getTransformDetailList(operateCode: String) {
        val map = HashMap<String, Any?>()
        map["operateCode"] = operateCode

        getDataList(
            BusinessServiceCreator.businessService?.getTransformDetailList(map),
            object : CommonSubscriber<BaseResult<List<TransformDetailListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<TransformDetailListModel>>) {
                    mTransformDetailListData.value = baseResult.respData
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    mTransformDetailListData.value = null
                }
            })
    }

    /**
     * Uses the shop-wide paged list endpoint, filtered by operate code, to fetch this record's
     * summary row.
     */
    fun getTransformPageList(operateCode: String) {
        val map = HashMap<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["operateCode"] = operateCode
        // Page 1 with size 1 asks for just the first matching record, so the request is for at
        // most one entry.
        map["page"] = 1
        map["size"] = 1

        getDataList(
            BusinessServiceCreator.businessService?.getTransformPageList(map),
            object : CommonSubscriber<BaseResult<List<TransformListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<TransformListModel>>) {
                    mTransformListData.value = baseResult.respData
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    mTransformListData.value = null
                }
            })
    }

    fun transformCancel(operateCode: String) {
        // Of the three requests, only this one calls showLoading here.
        showLoading()
        val map = HashMap<String, Any?>()
        map["operateCode"] = operateCode
        // The current user id is sent as the approver of the cancellation.
        map["approveId"] = ProjectUtil.getUid()
        getData(
            BusinessServiceCreator.businessService?.transformCancel(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {
                    mTransformCancelData.value = baseResult.respMesg
                }
            })
    }
}
