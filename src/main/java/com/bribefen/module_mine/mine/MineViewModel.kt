/*
 * Fetches the available balance and the unused coupon count for the mine pages, each with an empty
 * parameter map. Each request publishes the respData of its response into its own LiveData, which
 * the fragments observe after calling these fetch methods.
 */
package com.bribefen.module_mine.mine

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.CouponNumModel

import java.util.HashMap

/**
 * @Description: 我的
 */
class MineViewModel: BaseViewModel() {

    val mAvailableBalData = MutableLiveData<String?>()
    val mCouponNumData = MutableLiveData<CouponNumModel?>()

    //获取可用余额
    fun getAvailableBal() {
        val map = HashMap<String, Any>()
        getDataString(BusinessServiceCreator.businessService?.getAvailableBal(map), object: CommonSubscriber<BaseResult<String>>(this, false) {

            override fun onNext(model: BaseResult<String>) {
                // Assigning value directly depends on onNext arriving on the main thread, which
                // LiveData requires. A null respData is published as null.
                mAvailableBalData.value = model.respData
            }
        })
    }

    //获取可用优惠券数量
    fun queryCouponNum() {
        val map = HashMap<String, Any>()
        getData(BusinessServiceCreator.businessService?.queryCouponNum(map), object: CommonSubscriber<BaseResult<CouponNumModel>>(this, false) {

            override fun onNext(model: BaseResult<CouponNumModel>) {
                mCouponNumData.value = model.respData
            }
        })
    }
}
