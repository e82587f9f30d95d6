/*
 * Fetches performance quota figures for the current shop in three scopes through the business
 * service: overall, one month and one day. Each request builds a fresh parameter map with the shop
 * id and identity tag. It adds the period fields for its scope and hands the call to getDataList
 * with a CommonSubscriber bound to this view model. All three write into mTxnMacroListData, so an
 * observer cannot tell which scope produced a value. A success posts respData, and a failure posts
 * null after the base error handling.
 */
package com.bribefen.module_home_employee.performance

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.CalendarUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.TxnDailyMacroInfoModel
import com.frame.module_business.util.project.ProjectUtil

class PerformanceViewModel:BaseViewModel(){

    /**
     * Holds the list from whichever request's callback ran last. Null marks a failed load rather
     * than an empty result.
     */
    val mTxnMacroListData = MutableLiveData<List<TxnDailyMacroInfoModel>?>()
    /**
     * 总额度
     */
    fun getTxnTotalMacroList(){
        // The map is rebuilt on every call, so no field from an earlier request is carried into
        // the next one.
        val map  = hashMapOf<String,Any?>()
        map["sid"] = ProjectUtil.getCurrentShopId()
        map["tag"] = ProjectUtil.getIdentity()
        map["pose"] = "0"
        map["suit"] = "0"
        getDataList(BusinessServiceCreator.businessService?.getTxnTotalMacroList(map),object : CommonSubscriber<BaseResult<List<TxnDailyMacroInfoModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<TxnDailyMacroInfoModel>>) {
                mTxnMacroListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                // Base error handling runs first. Posting null afterwards still gives the observer
                // a value, so it can end its refresh state.
                super.onError(e)
                mTxnMacroListData.value = null
            }
        })
    }

    /**
     * 月额度
     */
    fun getTxnMonthMacroList(date:String){
        val map  = hashMapOf<String,Any?>()
        map["sid"] = ProjectUtil.getCurrentShopId()
        map["tag"] = ProjectUtil.getIdentity()
        // One date string supplies both the year and the month fields. It is parsed as
        // TIME_TYPE_7, so callers must pass that layout, which is the one the fragment's month
        // mode stores.
        map["yy"] = CalendarUtil.strTypeChange(date,CalendarUtil.TIME_TYPE_7,CalendarUtil.TIME_TYPE_13)
        map["mm"] = CalendarUtil.strTypeChange(date,CalendarUtil.TIME_TYPE_7,CalendarUtil.TIME_TYPE_14)
        map["pose"] = "0"
        map["suit"] = "0"
        getDataList(BusinessServiceCreator.businessService?.getTxnMonthMacroList(map),object : CommonSubscriber<BaseResult<List<TxnDailyMacroInfoModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<TxnDailyMacroInfoModel>>) {
                mTxnMacroListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mTxnMacroListData.value = null
            }
        })
    }

    /**
     * 日额度
     */
    fun getTxnDailyMacroList(date:String){
        val map  = hashMapOf<String,Any?>()
        map["sid"] = ProjectUtil.getCurrentShopId()
        map["tag"] = ProjectUtil.getIdentity()
        // In daily scope the date is parsed as TIME_TYPE_6, the layout the fragment's daily mode
        // stores. It is split into a year-month field and a day field.
        map["ym"] = CalendarUtil.strTypeChange(date,CalendarUtil.TIME_TYPE_6,CalendarUtil.TIME_TYPE_12)
        map["dd"] = CalendarUtil.strTypeChange(date,CalendarUtil.TIME_TYPE_6,CalendarUtil.TIME_TYPE_15)
        map["pose"] = "0"
        map["suit"] = "0"
        getDataList(BusinessServiceCreator.businessService?.getTxnDailyMacroList(map),object : CommonSubscriber<BaseResult<List<TxnDailyMacroInfoModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<TxnDailyMacroInfoModel>>) {
                mTxnMacroListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mTxnMacroListData.value = null
            }
        })
    }

}
