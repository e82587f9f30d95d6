/*
 * Backs the sale confirmation screen with three requests, each posting its respData to its own
 * LiveData: the user's available balance, how many coupons the user can apply to an order amount,
 * and the confirmed sale itself. Requests go through the shared BusinessServiceCreator service
 * with a CommonSubscriber tied to this view model, so observers react only when onNext runs.
 */
package com.bribefen.module_home_employee.verification.confirm

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.CouponNumModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.util.project.ProjectUtil
import java.util.HashMap

class VerificationConfirmViewModel : BaseViewModel() {

    /**
     * Holds the balance as the raw string from the response, with no number parsing here.
     */
    val mAvailableBalData = MutableLiveData<String>()

    val mConfirmSaleData = MutableLiveData<VerificationModel>()

    val mCouponNumData = MutableLiveData<CouponNumModel>()

    /**
     * 获取余额
     */
    fun getAvailableBal(uid: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["uid"] = uid

        // getDataString is used because the payload type is String rather than a model class.
        getDataString(BusinessServiceCreator.businessService?.getAvailableBal(params), object : CommonSubscriber<BaseResult<String>>(this) {
            override fun onNext(baseResult: BaseResult<String>) {
                val availableBal = baseResult.respData
                mAvailableBalData.value = availableBal
            }
        })
    }

    /**
     * 获取用户可用优惠券数量
     */
    fun queryCouponNum(uid: String, orderAmt: Double) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        params["orderAmt"] = orderAmt

        getData(BusinessServiceCreator.businessService?.queryCouponNum(params), object : CommonSubscriber<BaseResult<CouponNumModel>>(this) {
            override fun onNext(baseResult: BaseResult<CouponNumModel>) {
                val couponNum = baseResult.respData
                mCouponNumData.value = couponNum
            }
        })
    }


    /**
     * 确认销售
     */
    fun confirmSale(buyerId: String, usePoints: Boolean, goods: String, dynamicId: String, remark: String, couponId: String) {
        // shopId is read from ProjectUtil at call time, so a sale is tied to whichever shop is
        // current when confirmed.
        showLoading()
        val params = HashMap<String, Any>()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["buyerId"] = buyerId
        params["usePoints"] = usePoints
        params["goods"] = goods
        params["dynamicId"] = dynamicId
        params["remark"] = remark
        // An empty couponId means no coupon: the key is left out of the request instead of being
        // sent empty.
        if (couponId.isNotEmpty()) {
            params["couponId"] = couponId
        }

        getData(BusinessServiceCreator.businessService?.confirmSale(params), object : CommonSubscriber<BaseResult<VerificationModel>>(this) {
            override fun onNext(baseResult: BaseResult<VerificationModel>) {
                val verificationModel = baseResult.respData
                mConfirmSaleData.value = verificationModel
            }
        })
    }
}
