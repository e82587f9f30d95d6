/*
 * Holds the network calls of the coupon-record screen. Each public method builds a parameter map
 * from the current shop id plus one order or operate code, sends it through the business service,
 * and publishes the result into its own LiveData for a view to observe. The detail and record
 * queries write the response list on success and null on failure, so an observer receives a value
 * either way. The refund call publishes only the server's response message, and its own subscriber
 * writes nothing on error. The three methods share no state and can be called in any order.
 */
package com.bribefen.module_home_employee.coupon.recorddetail

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.CouponDetailListModel
import com.frame.module_business.model.homeemployee.CouponListModel
import com.frame.module_business.util.project.ProjectUtil

import java.util.HashMap

class CouponRecordDetailViewModel: BaseViewModel() {
    //优惠券记录详情
    val mVirGoodsDetailListData = MutableLiveData<List<CouponDetailListModel>>()

    //优惠券售卖记录
    val mVirGoodsListData = MutableLiveData<List<CouponListModel>>()

    //取消卡券返回数据
    val mVirGoodsCancelData = MutableLiveData<String>()

    /**
     * Queries coupon detail lines by master order code, scoped to the current shop; unlike the
     * other two calls it does not call showLoading first.
     */
    fun queryVirGoodsDetail(masterOrderCode: String) {
        val map = HashMap<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["masterOrderCode"] = masterOrderCode
        getDataList(
            BusinessServiceCreator.businessService?.queryVirGoodsDetail(map),
            object : CommonSubscriber<BaseResult<List<CouponDetailListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<CouponDetailListModel>>) {
                    mVirGoodsDetailListData.value = baseResult.respData
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mVirGoodsDetailListData.value = null
                }
            })
    }

    /**
     * Looks up coupon sale records by operate code, scoped to the current shop, with the loading
     * indicator shown before the request.
     */
    fun queryVirGoodsRecord(operateCode: String) {
        showLoading()
        val map = HashMap<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["operateCode"] = operateCode
        getDataList(
            BusinessServiceCreator.businessService?.queryVirGoodsRecord(map),
            object : CommonSubscriber<BaseResult<List<CouponListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<CouponListModel>>) {
                    mVirGoodsListData.value = baseResult.respData
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mVirGoodsListData.value = null
                }
            })
    }

    /**
     * Requests a refund for a master order; on success only the message text (respMesg) reaches
     * observers, not the response body.
     */
    fun virGoodsRefund(masterOrderCode: String) {
        showLoading()
        val map = HashMap<String, Any?>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["masterOrderCode"] = masterOrderCode
        getData(
            BusinessServiceCreator.businessService?.virGoodsRefund(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {
                    mVirGoodsCancelData.value = baseResult.respMesg
                }
            })
    }
}
