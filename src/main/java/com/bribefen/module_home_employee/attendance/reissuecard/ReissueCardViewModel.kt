/*
 * Builds the make-up punch request for the current shop and publishes the server's reply message
 * through mAttendReapplyData, which ReissueCardFragment observes to show a toast and close.
 */
package com.bribefen.module_home_employee.attendance.reissuecard

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil

class ReissueCardViewModel : BaseViewModel() {

    val mAttendReapplyData = MutableLiveData<String>()

    fun attendReapply(
        date: String,//考勤日期
        address: String,//签到地址
        attendNode: String,//考勤处理节点
        checkPoint: String,//考勤点
        applyRemark: String//申请备注
    ) {
        // Called before the request is handed to getData.
        showLoading()

        val param: HashMap<String, Any?> = HashMap()
        param["shopId"] = ProjectUtil.getCurrentShopId()
        param["date"] = date
        param["address"] = address
        param["attendNode"] = attendNode
        param["checkPoint"] = checkPoint
        param["applyRemark"] = applyRemark
        // A fixed value that is not taken from any argument.
        param["applyUser"] = 2//申请人

        getData(BusinessServiceCreator.businessService
            ?.attendReapply(param), object :
            CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Only a successful result reaches this line. This file sets no value on error, so
                // observers are not notified of a failure through this LiveData.
                mAttendReapplyData.value = baseResult.respMesg
            }
        })

    }

}
