/*
 * Loads the lines of one sales return and the list of logistic companies, and sends either the
 * return's shipping details or its cancellation to the business service. Each result is published
 * through LiveData for the detail screen to observe. The two loads post the response data, or null
 * when the request fails, so observers must accept null. Both submit calls show loading first and
 * post the server's message into the same LiveData, so an observer cannot tell from the value
 * alone whether a shipment upload or a cancellation produced it.
 */
package com.bribefen.module_home_employee.salesreturn.detail

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.LogisticComListModel
import com.frame.module_business.model.homeemployee.PurchaseDetailListModel
import com.frame.module_business.util.project.ProjectUtil
import java.util.HashMap

class SalesReturnRecordDetailViewModel : BaseViewModel() {

    //正常数据
    val mShopReturnListData = MutableLiveData<List<PurchaseDetailListModel>>()
    /**
     * Logistic company choices for the upload form; null after a failed load.
     */
    val mLogisticComListData = MutableLiveData<List<LogisticComListModel>>()
    /**
     * Shared by shopReturnLogistic and shopReturnCancel; it carries respMesg, not response data.
     */
    val mShopReturnLogisticData = MutableLiveData<String>()

    /**
     * 销售退货数据
     */
    fun getShopReturnList(returnCode: String) {
        val map = HashMap<String, Any>()
        // The return is queried within the shop currently selected in ProjectUtil, together with
        // its return code.
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["returnCode"] = returnCode
        getDataList(BusinessServiceCreator.businessService?.getShopReturnList(map), object : CommonSubscriber<BaseResult<List<PurchaseDetailListModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<PurchaseDetailListModel>>) {
                mShopReturnListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Posting null on failure makes the observer fire, so the screen can react instead
                // of keeping earlier lines.
                mShopReturnListData.value = null
            }
        })
    }

    /**
     * 物流公司
     */
    fun getLogisticComList() {
        // An empty map is sent because the company list takes no filters.
        val map = HashMap<String, Any>()
        getDataList(BusinessServiceCreator.businessService?.getLogisticComList(map), object : CommonSubscriber<BaseResult<List<LogisticComListModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<LogisticComListModel>>) {
                mLogisticComListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mLogisticComListData.value = null
            }
        })
    }

    /**
     * 提交退货物流信息
     */
    fun shopReturnLogistic(returnCode: String, logisticNo: String, logisticType: String) {
        showLoading()
        val map = HashMap<String, Any?>()
        map["returnCode"] = returnCode
        map["logisticNo"] = logisticNo
        map["logisticType"] = logisticType
        getData(BusinessServiceCreator.businessService?.shopReturnLogistic(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mShopReturnLogisticData.value = baseResult.respMesg
            }
        })
    }

    /**
     * 取消退货
     */
    fun shopReturnCancel(returnCode: String) {
        showLoading()
        val map = HashMap<String, Any?>()
        // The cancel endpoint takes the return code under the key "code", not "returnCode", and
        // records the current user's id as canceler.
        map["code"] = returnCode
        map["canceler"] = ProjectUtil.getUid()
        // There is no onError override here, so a failure leaves mShopReturnLogisticData unchanged
        // and relies only on what CommonSubscriber does itself.
        getData(BusinessServiceCreator.businessService?.shopReturnCancel(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mShopReturnLogisticData.value = baseResult.respMesg
            }
        })
    }

}
