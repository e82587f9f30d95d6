/*
 * Backs the special handling screen with two server calls: fetching a temporary OSS upload token
 * and submitting a refund approval. Each call shows loading, runs through getData with a
 * CommonSubscriber bound to this model, and puts its result into a LiveData that the fragment
 * observes.
 */
package com.bribefen.module_home_employee.aftersale.specialhandling

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.GsonUtils
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.OssTokenModel
import com.frame.module_business.util.project.ProjectUtil
import java.util.HashMap

class SpecialHandlingViewModel : BaseViewModel() {
    val mRefundApprovalData = MutableLiveData<String>()
    val mAliYunOssTokenData = MutableLiveData<OssTokenModel>()
    /**
     * 获取阿里云oss临时token
     */
    fun getAliYunOssToken() {
        showLoading()
        getData(BusinessServiceCreator.businessService?.getAliYunOssToken(), object : CommonSubscriber<BaseResult<OssTokenModel>>(this) {
            override fun onNext(baseResult: BaseResult<OssTokenModel>) {
                // The non-null cast requires respData to be present; the token is then handed to
                // the fragment's upload observer.
                val ossTokenModel = baseResult.respData as OssTokenModel
                mAliYunOssTokenData.value = ossTokenModel
            }
        })
    }

    /**
     * 退货申请
     * @param refundType String 退货类型
     * @param code String 订单号
     * @param buyerId String 用户id
     * @param refundAmt String 退货金额
     * @param remark String 备注
     * @param pictureList List<String> 退货申请图片地址集合
     */
    fun refundApproval(refundType:String,code: String, buyerId: String, refundAmt: String, remark: String, pictureList: List<String>) {
        showLoading()
        // Request body fields; shopId is taken from the current shop rather than from the caller.
        val map = HashMap<String, Any>()
        map["code"] = code
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["buyerId"] = buyerId
        map["refundAmt"] = refundAmt
        map["refundType"] = refundType
        map["remark"] = remark
        //退货申请凭证
        if (pictureList.isNotEmpty()) {
            map["pictureList"] = GsonUtils.toJson(pictureList)
        }
        getData(BusinessServiceCreator.businessService?.refundApproval(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Only the server's message is published; the fragment shows it in a dialog and
                // finishes on dismiss.
                mRefundApprovalData.value = baseResult.respMesg
            }
        })
    }
}
