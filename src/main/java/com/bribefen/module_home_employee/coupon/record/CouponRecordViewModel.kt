/*
 * Loads one page of coupon records for the current shop and publishes it in
 * mVirGoodsRecordListData, which the list fragment observes.
 */
package com.bribefen.module_home_employee.coupon.record

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.CouponListModel
import com.frame.module_business.util.project.ProjectUtil

class CouponRecordViewModel : BaseViewModel() {

    val mVirGoodsRecordListData = MutableLiveData<List<CouponListModel>>()//虚拟商品核销记录

    fun queryVirGoodsRecord(page:Int){
        val param = HashMap<String, Any>()
        param["shopId"] = ProjectUtil.getCurrentShopId()
        param["page"] = page
        // Every request asks for 20 records; the page number comes from the caller.
        param["size"] = 20
        // businessService may be null, and that null is passed to getDataList as is.
        getDataList(BusinessServiceCreator.businessService?.queryVirGoodsRecord(param),object : CommonSubscriber<BaseResult<List<CouponListModel>>>(this){
            override fun onNext(baseResult: BaseResult<List<CouponListModel>>) {
                // Each success overwrites the LiveData value with only this page's list, not an
                // accumulated one.
                mVirGoodsRecordListData.value = baseResult.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the value is set to null, so observers are still notified, receiving
                // null instead of a list.
                mVirGoodsRecordListData.value = null
            }
        })
    }
}
