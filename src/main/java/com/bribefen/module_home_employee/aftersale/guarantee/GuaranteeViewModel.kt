/*
 * Backs GuaranteeFragment with two request and LiveData pairs. getAliYunOssToken posts the
 * server's OssTokenModel to mAliYunOssTokenData, and addWarranty posts the server's response
 * message to mAddWarrantyData. Both methods call showLoading first and run through the base
 * getData with a CommonSubscriber bound to this view model. Only onNext is handled here, so a
 * LiveData changes only when a result reaches onNext.
 */
package com.bribefen.module_home_employee.aftersale.guarantee

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.GsonUtils
import com.frame.module_base.util.LogUtil
import com.frame.module_business.event.WarrantyEvent
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.OssTokenModel
import com.frame.module_business.util.project.ProjectUtil

class GuaranteeViewModel : BaseViewModel() {

    /**
     * 获取OSS平台token
     */
    val mAliYunOssTokenData = MutableLiveData<OssTokenModel>()

    fun getAliYunOssToken() {
        showLoading()
        getData(
            BusinessServiceCreator.businessService?.getAliYunOssToken(),
            object : CommonSubscriber<BaseResult<OssTokenModel>>(this) {
                override fun onNext(result: BaseResult<OssTokenModel>) {
                    val ossTokenModel: OssTokenModel = result.respData as OssTokenModel
                    // Each new token value starts one upload in the fragment's observer, so one
                    // token is requested per picked image.
                    mAliYunOssTokenData.value = ossTokenModel
                }
            }
        )
    }

    /**
     * 添加保修信息
     */
    val mAddWarrantyData = MutableLiveData<String>()

    fun addWarranty(userPhone: String, num: Int, remark: String, warrantyList: List<WarrantyEvent>) {
        showLoading()
        // The fields are gathered in a map, serialized to one JSON string and sent as the single
        // parameter aoStr, for example
        // {"shopId":…,"userPhone":…,"num":1,"remark":…,"wdaList":[…]}.
        val map = HashMap<String, Any>()
        // The shop id comes from the current shop, not from the caller.
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["userPhone"] = userPhone
        map["num"] = num
        map["remark"] = remark
        map["wdaList"] = warrantyList
        val params = HashMap<String, Any>()
        val aoStr = GsonUtils.toJson(map)
        params["aoStr"] = aoStr
        LogUtil.e("addWarranty====" + aoStr)
        getData(BusinessServiceCreator.businessService?.addWarranty(params), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(result: BaseResult<BaseModel>) {
                // Posts respMesg, not respData, because the fragment only displays this text in
                // its dialog.
                mAddWarrantyData.value = result.respMesg
            }
        })
    }
}
