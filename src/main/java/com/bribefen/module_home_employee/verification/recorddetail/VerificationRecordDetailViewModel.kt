/*
 * Fetches the sale records and sale detail lines of one master order for the current shop, and
 * sends cancel or refund requests for that order. No method returns a value: outcomes reach the
 * screen only through the three LiveData fields. Every request builds the same two-key map of
 * shopId, taken from ProjectUtil, and the given masterOrderCode. It gets a call from the shared
 * business service and hands it, with a CommonSubscriber bound to this view model, to the base
 * class's getData or getDataList.
 */
package com.bribefen.module_home_employee.verification.recorddetail

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.util.project.ProjectUtil

class VerificationRecordDetailViewModel : BaseViewModel() {

    /**
     * Receives the server's response message after either cancelSale or goodsRefund succeeds. An
     * observer cannot tell from the value alone which of the two requests produced it.
     */
    val mCancelSaleData = MutableLiveData<String>()
    val mSalesDetailListData = MutableLiveData<List<SalesDetailModel>>()
    val mSalesRecordListData = MutableLiveData<List<VerificationModel>>()

    fun querySalesRecord(masterOrderCode: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["masterOrderCode"] = masterOrderCode
        val call = BusinessServiceCreator.businessService?.querySalesRecord(map)

        getDataList(call, object : CommonSubscriber<BaseResult<List<VerificationModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<VerificationModel>>) {
                mSalesRecordListData.value = baseResult.respData
            }

            // On failure the base handling runs first, then null is posted. Observers therefore
            // get an update on failure as well as on success, and must handle a null list.
            override fun onError(e: Throwable) {
                super.onError(e)
                mSalesRecordListData.value = null
            }
        })
    }

    /**
     * Unlike the other three requests, this one does not call showLoading before sending.
     */
    fun querySalesDetail(masterOrderCode: String) {
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["masterOrderCode"] = masterOrderCode
        val call = BusinessServiceCreator.businessService?.querySalesDetail(map)
        getDataList(call, object : CommonSubscriber<BaseResult<List<SalesDetailModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<SalesDetailModel>>) {
                mSalesDetailListData.value = baseResult.respData
            }

            // Same failure path as querySalesRecord: after the default handling, observers of the
            // detail list receive null.
            override fun onError(e: Throwable) {
                super.onError(e)
                mSalesDetailListData.value = null
            }
        })
    }

    fun cancelSale(masterOrderCode: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["masterOrderCode"] = masterOrderCode
        val call = BusinessServiceCreator.businessService?.cancelSale(map)
        // There is no onError override here, so on failure only the subscriber's default handling
        // runs and mCancelSaleData keeps its previous value.
        getData(call, object : CommonSubscriber<BaseResult<BaseModel>>(this){
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mCancelSaleData.value = baseResult.respMesg
            }
        })
    }

    /**
     * Same request shape as cancelSale but sent to the goodsRefund endpoint. A success overwrites
     * the same mCancelSaleData field.
     */
    fun goodsRefund(masterOrderCode: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["masterOrderCode"] = masterOrderCode
        val call = BusinessServiceCreator.businessService?.goodsRefund(map)
        getData(call, object : CommonSubscriber<BaseResult<BaseModel>>(this){
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mCancelSaleData.value = baseResult.respMesg
            }
        })
    }
}
