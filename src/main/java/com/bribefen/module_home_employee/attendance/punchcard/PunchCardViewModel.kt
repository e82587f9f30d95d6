/*
 * Holds the attendance screens' server calls. Each public method builds a parameter map and hands
 * the business-service request to the base class's getData or getDataList with a subscriber. The
 * subscriber's onNext writes one field of the response into a MutableLiveData, so callers observe
 * that field rather than use a return value. Only the record load overrides onError, publishing
 * null so its observer still receives a value on failure.
 */
package com.bribefen.module_home_employee.attendance.punchcard

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.AttendRecordModel
import com.frame.module_business.model.homeemployee.AttendSwitchModel
import com.frame.module_business.model.mine.OssTokenModel
import com.frame.module_business.util.project.ProjectUtil

/**
 * 打卡
 */
class PunchCardViewModel : BaseViewModel() {

    /**
     * Each field keeps the latest result of one request; mStaffAttendData and mFaceRecognitionData
     * carry the response's respMesg text instead of respData.
     */
    val mAttendSwitchData = MutableLiveData<AttendSwitchModel>()
    val mStaffAttendData = MutableLiveData<String>()
    /**
     * Declared nullable so a failed record load can publish null, which the record screen still
     * receives and renders.
     */
    val mAttendRecordListData = MutableLiveData<List<AttendRecordModel>?>()
    val mAliYunOssTokenData = MutableLiveData<OssTokenModel>()
    val mFaceRecognitionData = MutableLiveData<String>()

    /**
     * 考勤开关
     */
    fun attendSwitch() {
        val params = HashMap<String, Any>()
        // Every request here except getAliYunOssToken and faceRecognition is scoped to the current
        // shop id.
        params["shopId"] = ProjectUtil.getCurrentShopId()
        getData(BusinessServiceCreator.businessService?.attendSwitch(params),
                object : CommonSubscriber<BaseResult<AttendSwitchModel>>(this) {
                    override fun onNext(t: BaseResult<AttendSwitchModel>) {
                        mAttendSwitchData.value = t.respData
                    }
                })
    }

    /**
     * 考勤记录
     */
    fun getAttendRecord(date: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["date"] = date
        params["shopId"] = ProjectUtil.getCurrentShopId()
        getDataList(BusinessServiceCreator.businessService?.getAttendRecord(params),
                object : CommonSubscriber<BaseResult<List<AttendRecordModel>>>(this) {
                    override fun onNext(t: BaseResult<List<AttendRecordModel>>) {
                        mAttendRecordListData.value = t.respData
                    }

                    override fun onError(t: Throwable) {
                        // The base error handling runs first; posting null afterwards lets
                        // observers clear the list instead of keeping the previously loaded
                        // records.
                        super.onError(t)
                        mAttendRecordListData.value = null
                    }
                })
    }

    /**
     * 员工打卡
     * attendNode 1上班打卡，3下班打卡
     */
    fun staffAttend(attendNode: Int, address: String, addendTime: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["attendNode"] = attendNode
        params["address"] = address
        // The parameter name addendTime is sent as written; renaming it changes the request.
        params["addendTime"] = addendTime
        getData(BusinessServiceCreator.businessService?.staffAttend(params),
                object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                    override fun onNext(t: BaseResult<BaseModel>) {
                        // Success is signalled by publishing the response message; the BaseModel
                        // payload is dropped.
                        mStaffAttendData.value = t.respMesg
                    }
                })
    }

    /**
     * 获取阿里云OSS凭证
     */
    fun getAliYunOssToken() {
        showLoading()
        getData(BusinessServiceCreator.businessService?.getAliYunOssToken(),
                object : CommonSubscriber<BaseResult<OssTokenModel>>(this) {
                    override fun onNext(t: BaseResult<OssTokenModel>) {
                        mAliYunOssTokenData.value = t.respData as OssTokenModel
                    }
                })
    }

    /**
     * 人脸识别
     */
    fun faceRecognition(picUrl: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["picUrl"] = picUrl
        getData(BusinessServiceCreator.businessService?.faceRecognition(params),
                object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                    override fun onNext(t: BaseResult<BaseModel>) {
                        mFaceRecognitionData.value = t.respMesg
                    }
                })
    }
}
