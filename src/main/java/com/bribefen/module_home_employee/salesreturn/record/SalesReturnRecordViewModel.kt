/*
 * Loads one page of sales return records for the current shop and posts it to mShopReturnListData,
 * or null if the request fails, for the record list fragment to observe.
 */
package com.bribefen.module_home_employee.salesreturn.record

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.ShopReturnListModel
import com.frame.module_business.util.project.ProjectUtil
import java.util.HashMap

class SalesReturnRecordViewModel : BaseViewModel() {

    //正常数据
    val mShopReturnListData = MutableLiveData<List<ShopReturnListModel>>()

    /**
     * 订货退货
     */
    fun getShopReturnPage(page: Int) {
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["page"] = page
        // The page size is fixed at 20, and the caller supplies only the page number.
        map["size"] = 20
        getDataList(BusinessServiceCreator.businessService?.getShopReturnPage(map), object : CommonSubscriber<BaseResult<List<ShopReturnListModel>>>(this) {
            override fun onNext(baseResult: BaseResult<List<ShopReturnListModel>>) {
                mShopReturnListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed page posts null, which is distinct from an empty list.
                mShopReturnListData.value = null
            }
        })
    }

}
