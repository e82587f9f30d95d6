/*
 * Wraps two backend calls for the feedback screen, each exposing its result through its own
 * LiveData. Each call first calls showLoading, then hands the request to getData with a
 * CommonSubscriber tied to this view model. The screen observes the LiveData to start the image
 * upload or show the submit result.
 */
package com.bribefen.module_mine.feedback

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.OssTokenModel

class FeedbackViewModel : BaseViewModel() {

    /**
     * Holds the upload credentials; the fragment's observer runs the upload each time a new value
     * arrives.
     */
    val mAliYunOssTokenData = MutableLiveData<OssTokenModel>()

    /**
     * 获取阿里OSS token
     */
    fun getAliYunOssToken() {
        showLoading()

        getData(BusinessServiceCreator.businessService?.getAliYunOssToken(), object : CommonSubscriber<BaseResult<OssTokenModel>>(this) {
            override fun onNext(baseResult: BaseResult<OssTokenModel>) {
                // The response payload is cast to OssTokenModel.
                mAliYunOssTokenData.value = baseResult.respData as OssTokenModel
            }
        })
    }

    /**
     * Holds the server's response message after a submit.
     */
    val mFeedbackData = MutableLiveData<String>()

    /**
     * 提交反馈
     */
    fun createOpinion(content: String, imgs: String) {
        showLoading()

        // The request body has exactly two keys: the text, and the comma-joined image URLs,
        // possibly empty.
        val map = HashMap<String, String>()
        map.put("content", content)
        map.put("imgs", imgs)
        getData(BusinessServiceCreator.businessService?.createOpinion(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Only respMesg is passed on; the fragment shows it in a dialog.
                mFeedbackData.value = baseResult.respMesg
            }
        })
    }
}
