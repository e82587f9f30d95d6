/*
 * Loads one purchase record and its detail lines by apply code, and runs three actions on it:
 * arrive at shop, cancel and review. Each outcome is published through LiveData. The two queries
 * post the response list, or null after an error, so observers must treat null as a failed load.
 * The three actions each call showLoading first and then post the server's message to the one
 * shared mActionResultData. An observer therefore cannot tell from that field alone which action
 * produced the message.
 */
package com.bribefen.module_home_employee.purchase.recorddetail

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.PurchaseDetailListModel
import com.frame.module_business.model.homeemployee.PurchaseListModel
import com.frame.module_business.util.project.ProjectUtil

class PurchaseRecordDetailViewModel : BaseViewModel() {

    /**
     * Detail lines of the record; set to null when the request fails.
     */
    val mPurchaseDetailListData = MutableLiveData<List<PurchaseDetailListModel>>()

    /**
     * Holds the record summary as a list, which has at most one entry because the page size is 1.
     */
    val mPurchaseRecordListData = MutableLiveData<List<PurchaseListModel>>()

    /**
     * Shared by storeArriveShop, purchaseCancel and purchaseManageReview; each success overwrites
     * the previous message.
     */
    val mActionResultData = MutableLiveData<String>()

    fun getPurchaseRecordPage(applyCode: String) {
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["applyCode"] = applyCode
        // Page 1 with size 1 asks for only the first record that matches applyCode within the
        // current shop.
        map["page"] = 1
        map["size"] = 1
        getDataList(
            BusinessServiceCreator.businessService?.getPurchaseRecordPage(map),
            object : CommonSubscriber<BaseResult<List<PurchaseListModel>>>(this) {
                override fun onNext(data: BaseResult<List<PurchaseListModel>>) {
                    mPurchaseRecordListData.value = data.respData
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Runs after super.onError so that the failure reaches observers as null
                    // instead of leaving the previous list in place.
                    mPurchaseRecordListData.value = null
                }
            })
    }

    fun getPurchaseRecordDetailList(applyCode: String) {
        val map = HashMap<String, Any>()
        map["applyCode"] = applyCode
        // Unlike the summary query, this one is filtered by applyCode only, with no shop or paging
        // keys.
        getDataList(
            BusinessServiceCreator.businessService?.getPurchaseRecordDetailList(map),
            object : CommonSubscriber<BaseResult<List<PurchaseDetailListModel>>>(this) {
                override fun onNext(data: BaseResult<List<PurchaseDetailListModel>>) {
                    mPurchaseDetailListData.value = data.respData
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mPurchaseDetailListData.value = null
                }
            })
    }

    /**
     * Marks a shipment detail as arrived. Only onNext is overridden, so errors get the base
     * subscriber's handling and the LiveData is left unchanged.
     */
    fun storeArriveShop(shipDetailId: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["shipDetailId"] = shipDetailId
        getData(
            BusinessServiceCreator.businessService?.storeArriveShop(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(data: BaseResult<BaseModel>) {
                    mActionResultData.value=data.respMesg
                }
            })
    }

    /**
     * 取消进货单
     */
    fun purchaseCancel(code:String){
        showLoading()
        // This map allows null values, unlike the query maps, so the uid is passed through as
        // returned.
        val map = HashMap<String, Any?>()
        map["canceler"] = ProjectUtil.getUid()
        map["code"] = code
        getData(BusinessServiceCreator.businessService?.purchaseCancel(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(t: BaseResult<BaseModel>) {
                mActionResultData.value = t.respMesg
            }
        })
    }

    /**
     * 进货单审核
     */
    fun purchaseManageReview(code:String,status:String){
        showLoading()
        val map = HashMap<String, Any?>()
        // The review is scoped to the current shop, and status is sent exactly as the caller gives
        // it.
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["status"] = status
        map["code"] = code//这里传的是记录编码code
        getData(BusinessServiceCreator.businessService?.purchaseManageReview(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(t: BaseResult<BaseModel>) {
                mActionResultData.value = t.respMesg
            }
        })
    }
}
