/*
 * Holds three LiveData fields that HomeEmployeeFragment observes, and one request method for each
 * field. Each method passes a service call and a CommonSubscriber bound to this view model to a
 * base helper, and the subscriber's onNext posts the result into the matching field. Only
 * getTxnDailyMacroInfo calls showLoading, and only queryKindClassify posts null on error.
 */
package com.bribefen.module_home_employee.home

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.CalendarUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.KindClassifyModel
import com.frame.module_business.model.homeemployee.TxnDailyMacroInfoModel
import com.frame.module_business.model.mine.ConfigListModel
import com.frame.module_business.util.project.ProjectUtil

class HomeEmployeeViewModel : BaseViewModel() {
    //公共配置
    val mCommonConfigJsonData = MutableLiveData<List<ConfigListModel>>()

    //总营业额：【员工】
    val mTxnDailyMacroInfoData = MutableLiveData<TxnDailyMacroInfoModel>()

    //品种列表：【员工】
    val mKindClassifyListData = MutableLiveData<List<KindClassifyModel>>()

    /**
     * 总营业额：【员工】
     */
    fun getTxnDailyMacroInfo() {
        showLoading()
        val map = HashMap<String, Any>()
        // Today's totals are requested for the current date in TIME_TYPE_11 format, the current
        // shop, user and identity, with pose, suit and sort fixed at "0".
        map["ymd"] = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_11)
        map["sid"] = ProjectUtil.getCurrentShopId()
        map["uid"] = ProjectUtil.getUid()
        map["tag"] = ProjectUtil.getIdentity()
        map["pose"] = "0"
        map["suit"] = "0"
        map["sort"] = "0"
        getData(BusinessServiceCreator.businessService?.getTxnDailyMacroInfo(map), object : CommonSubscriber<BaseResult<TxnDailyMacroInfoModel>>(this) {
            override fun onNext(baseResult: BaseResult<TxnDailyMacroInfoModel>) {
                // respData may be null, and the fragment then shows zeroed totals.
                mTxnDailyMacroInfoData.value = baseResult.respData
            }
        })
    }

    /**
     * 品种列表：【员工】
     */
    fun queryKindClassify() {
        val map = HashMap<String, Any>()
        getDataList(BusinessServiceCreator.businessService?.queryKindClassify(map), object : CommonSubscriber<BaseResult<List<KindClassifyModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<KindClassifyModel>>) {
                mKindClassifyListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Posting null on error still notifies observers, but the fragment ignores null
                // and keeps the saved list.
                mKindClassifyListData.value = null
            }
        })
    }

    /**
     * 公共配置
     */
    fun getCommonConfigJson() {
        // The config comes from ossService as a bare list, without a BaseResult wrapper, so it
        // goes through getDataJsonList and onNext receives the list directly.
        getDataJsonList(BusinessServiceCreator.ossService?.getCommonConfigJson(), object : CommonSubscriber<List<ConfigListModel>>(this) {
            override fun onNext(baseResult: List<ConfigListModel>) {
                mCommonConfigJsonData.value = baseResult
            }
        })
    }
}
