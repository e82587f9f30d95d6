/*
 * Backs the sample scrap screen with two network calls that report through LiveData.
 * getAliYunOssToken publishes the OSS credentials the fragment uses to upload an image.
 * insertSampleScrap packs shop, applicant, remark and one product line into a JSON string and
 * publishes the server's reply message. Both calls show loading first and hand the request to the
 * base class's getData with a CommonSubscriber bound to this view model.
 */
package com.bribefen.module_home_employee.inventory.samplescrap

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.GsonUtils
import com.frame.module_business.event.SampleScrapEvent
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.model.mine.OssTokenModel
import com.frame.module_business.util.project.ProjectUtil

class SampleScrapViewModel : BaseViewModel() {
    /**
     * Holds the response message of a scrap submission, which the fragment shows in a dialog.
     */
    val mInsertSampleScrapData = MutableLiveData<String>()


    /**
     * Every value set here makes the fragment start an upload.
     */
    val mAliYunOssTokenData = MutableLiveData<OssTokenModel>()
    /**
     * 获取阿里云OSS token
     */
    fun getAliYunOssToken() {
        showLoading()
        getData(BusinessServiceCreator.businessService?.getAliYunOssToken(),
                object : CommonSubscriber<BaseResult<OssTokenModel>>(this) {
                    override fun onNext(baseResult: BaseResult<OssTokenModel>) {
                        // This uses setValue, which LiveData only allows on the main thread.
                        mAliYunOssTokenData.value = baseResult.respData as OssTokenModel
                    }
                })
    }

    fun insertSampleScrap(
        storeModel: StoreModel,
        picturePath: String,
        num: String,
        remark: String
    ) {
        showLoading()
        // Nullable values are allowed because the shop and user ids come from ProjectUtil.
        val params: MutableMap<String, Any?> = HashMap()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["applyId"] = ProjectUtil.getUid()
        params["remark"] = remark
        // Exactly one line is sent: the product code, the quantity as entered, and the uploaded
        // picture path.
        val skListItem =
            SampleScrapEvent(storeModel.product.productCode, num, picturePath)
        val skList = arrayListOf(skListItem)
        params["skList"] = skList

        val aoStrMap = HashMap<String, Any>()
        // The whole params map is serialized to JSON and sent as the single field aoStr, not as
        // separate fields.
        aoStrMap["aoStr"] = GsonUtils.toJson(params)

        getData(BusinessServiceCreator.businessService?.insertSampleScrap(aoStrMap),
                object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                    override fun onNext(baseResult: BaseResult<BaseModel>) {
                        mInsertSampleScrapData.value = baseResult.respMesg
                    }
                })
    }
}
