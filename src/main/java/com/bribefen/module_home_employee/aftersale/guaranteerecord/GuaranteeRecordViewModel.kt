/*
 * Loads guarantee records and submits renewals for the current shop, posting results to LiveData
 * for fragments to observe. getWarrantyList builds a paged query and posts the returned list, or
 * null on error. warrantyRenew sends the warranty code and renewal items as one JSON string and
 * posts the server's message.
 */
package com.bribefen.module_home_employee.aftersale.guaranteerecord

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.GsonUtils
import com.frame.module_base.util.LogUtil
import com.frame.module_business.event.WarrantyRenewEvent
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.GuaranteeRecordModel
import com.frame.module_business.util.project.ProjectUtil

class GuaranteeRecordViewModel : BaseViewModel() {

    /**
     * Set to null when a request fails, so observers must accept a null list.
     */
    val mWarrantyListData = MutableLiveData<List<GuaranteeRecordModel>>()
    val mWarrantyRenewData = MutableLiveData<String>()


    /**
     * 联保列表查询
     */
    fun getWarrantyList(page: Int, code: String? = "") {
        val map = hashMapOf<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["page"] = page
        map["size"] = 20
        // Only a code search adds the code key and shows loading; an empty or null code sends a
        // plain page query with no loading indicator.
        if (!code.isNullOrEmpty()) {
            map["code"] = code
            showLoading()
        }
        getDataList(BusinessServiceCreator.businessService
            ?.getWarrantyList(map),
            object :
                CommonSubscriber<BaseResult<List<GuaranteeRecordModel>>>(this) {
                override fun onNext(result: BaseResult<List<GuaranteeRecordModel>>) {
                    mWarrantyListData.value = result.respData

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mWarrantyListData.value = null
                }
            }
        )
    }


    /**
     * 联保续保
     */
    fun warrantyRenew(
        warrantyCode: String,
        rwdaList: List<WarrantyRenewEvent>,
    ) {
        showLoading()

        val map = hashMapOf<String, Any>()
        map["warrantyCode"] = warrantyCode
        map["rwdaList"] = rwdaList
        val params = hashMapOf<String, Any>()
        // The map is serialized to one JSON string and sent as the single parameter aoStr rather
        // than as separate fields.
        val aoStr=GsonUtils.toJson(map)
        params["aoStr"]=aoStr
        LogUtil.e("warrantyRenew====${aoStr}")


        getData(BusinessServiceCreator.businessService
            ?.warrantyRenew(params),
            object :
                CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(result: BaseResult<BaseModel>) {
                    // Posts the response message text, not the response data.
                    mWarrantyRenewData.value = result.respMesg

                }

            }
        )
    }


}
