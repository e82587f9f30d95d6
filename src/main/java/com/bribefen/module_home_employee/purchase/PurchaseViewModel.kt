/*
 * Loads the current shop's warehouse goods and publishes them through mQueryStoreListData.
 * queryStore builds the request parameters and hands the call to getDataList, and the subscriber
 * writes either the response list or null into the LiveData that observers read.
 */
package com.bribefen.module_home_employee.purchase

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.util.project.ProjectUtil

class PurchaseViewModel : BaseViewModel() {

    val mQueryStoreListData = MutableLiveData<List<StoreModel>>()

    /**
     * 查询仓库商品列表
     */
    fun queryStore(queryAllFlag:String) {
        showLoading()
        val params: HashMap<String, Any?> = HashMap()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        // An empty flag is left out of the request rather than sent as an empty value.
        if (queryAllFlag.isNotEmpty()) {
            params["queryAllFlag"] = queryAllFlag
        }
        // data is null when businessService is null.
        val data = BusinessServiceCreator.businessService?.queryStore(params)
        getDataList(data, object : CommonSubscriber<BaseResult<List<StoreModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<StoreModel>>) {
                mQueryStoreListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Null signals failure, so observers must handle null as well as a list.
                mQueryStoreListData.value = null
            }
        })
    }


}
