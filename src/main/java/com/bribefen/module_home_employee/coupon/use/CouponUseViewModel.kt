/*
 * Fetches one page of coupons and publishes either the page or null to mCouponListData, which the
 * fragment observes.
 */
package com.bribefen.module_home_employee.coupon.use

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.CouponModel

class CouponUseViewModel : BaseViewModel() {

    val mCouponListData = MutableLiveData<List<CouponModel>?>()

    fun getCouponPageList(page: Int, uid: String?) {
        val map = HashMap<String, Any>()
        map["page"] = page
        // Pages are always 20 items, and usedStatus is sent as the number 0.
        map["size"] =20
        map["usedStatus"] =0
        // A null or empty uid leaves the key out of the request entirely, rather than sending an
        // empty value.
        if (!uid.isNullOrEmpty()) {
            map["uid"] = uid
        }

        getDataList(BusinessServiceCreator.businessService?.getCouponPageList(map), object : CommonSubscriber<BaseResult<List<CouponModel>>>(this) {
            override fun onNext(t: BaseResult<List<CouponModel>>) {
                mCouponListData.value = t.respData
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Posting null after the base error handling means the fragment's observer skips
                // it, so the displayed list stays as it was.
                mCouponListData.value = null
            }
        })
    }
}
