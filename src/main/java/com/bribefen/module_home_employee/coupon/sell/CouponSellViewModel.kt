/*
 * Fetches the coupon products for sale and publishes them into one LiveData that the sell fragment
 * observes, turning the response into a mutable list to match the LiveData's type.
 */
package com.bribefen.module_home_employee.coupon.sell

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.InventedProductListModel

import java.util.HashMap

class CouponSellViewModel: BaseViewModel(){
    //优惠券列表
    val mInventedProductListData = MutableLiveData<MutableList<InventedProductListModel>>()

    fun getInventedProductList(){
        // Sent empty: no shop id or paging keys are included in this request.
        val map = HashMap<String, Any>()
        getDataList(
            BusinessServiceCreator.businessService?.getInventedProductList(map),
            object : CommonSubscriber<BaseResult<List<InventedProductListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<InventedProductListModel>>) {
                    mInventedProductListData.value = baseResult.respData?.toMutableList()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Null marks a failure, so observers still fire and can stop their refresh
                    // animation.
                    mInventedProductListData.value = null
                }
            })
    }
}
