/*
 * Loads one page of purchase records for the current shop and publishes it as LiveData.
 * getPurchaseRecordPage builds the query, gets the service observable and hands it to getDataList
 * together with a subscriber. On success the subscriber posts respData. On failure it posts null
 * after the base error handling, so observers get a value either way.
 */
package com.bribefen.module_home_employee.purchase.record

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.PurchaseListModel
import com.frame.module_business.util.project.ProjectUtil

class PurchaseRecordViewModel: BaseViewModel() {

    //采购记录列表
    val mPurchaseRecordListData = MutableLiveData<List<PurchaseListModel>>()


    // 采购记录列表
    fun getPurchaseRecordPage(page: Int) {
        // For page 2 the request carries shopId, page=2 and size=20. The page size is fixed at 20.
        var map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["page"] = page
        map["size"] = 20

        val observable = BusinessServiceCreator.businessService?.getPurchaseRecordPage(map)
        getDataList(observable, object : CommonSubscriber<BaseResult<List<PurchaseListModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<PurchaseListModel>>) {
                mPurchaseRecordListData?.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Null is posted so the observing fragment still gets a callback after a failed
                // request.
                mPurchaseRecordListData?.value = null
            }
        })
    }




}
