/*
 * Backs the purchase confirmation screen with three separate requests, each keyed by the current
 * shop id from ProjectUtil. Each request pushes its result into a LiveData field for the screen to
 * observe. The address and deposit lookups publish the response's respData, while the purchase
 * submission publishes the response message instead. The calls share no state, so they can be
 * issued in any order.
 */
package com.bribefen.module_home_employee.purchase.confirm

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_base.util.GsonUtils
import com.frame.module_business.event.ShopInfoEvent
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.DepositModel
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.frame.module_business.util.project.ProjectUtil

/**
 * @Desc    : 采购确认单ViewModel
 */
class PurchaseConfirmViewModel : BaseViewModel() {

    val mDepositData = MutableLiveData<DepositModel>()
    val mPurchaseApplyData = MutableLiveData<String>()
    /**
     * This field is nullable so that a failure can be seen: onError below posts null, while a
     * successful response stores whatever respData holds.
     */
    val mAddressListData = MutableLiveData<List<ReceiveAddressModel>?>()

    /**
     * 查询常用收货地址
     */
    fun queryReceiveAddress() {
        val map = HashMap<String, Any>().apply {
            put("shopId", ProjectUtil.getCurrentShopId())
        }
        // This uses getDataList and, unlike the other two requests in this class, does not call
        // showLoading first.
        getDataList(BusinessServiceCreator.businessService?.queryReceiveAddress(map),
            object : CommonSubscriber<BaseResult<List<ReceiveAddressModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<ReceiveAddressModel>>) {
                    mAddressListData.value = baseResult.respData
                }

                override fun onError(e: Throwable) {
                    // The base handler runs first, and then null is published so that observers
                    // are told about the failure as well.
                    super.onError(e)
                    mAddressListData.value = null
                }
            })
    }

    /**
     * 查询押金
     */
    fun queryDeposit() {
        showLoading()
        val map = HashMap<String, Any>().apply {
            put("shopId", ProjectUtil.getCurrentShopId())
        }
        getData(BusinessServiceCreator.businessService?.queryDeposit(map),
            object : CommonSubscriber<BaseResult<DepositModel>>(this) {
                override fun onNext(baseResult: BaseResult<DepositModel>) {
                    mDepositData.value = baseResult.respData
                }
            })
    }

    /**
     * 采购单申请
     */
    fun purchaseApply(addressee: String, addressPhone: String, shopAddress: String, subApplyList: MutableList<ShopInfoEvent>) {
        showLoading()
        val map = HashMap<String, Any>().apply {
            put("shopId", ProjectUtil.getCurrentShopId())
            put("applyId", ProjectUtil.getUid())
            put("addressee", addressee)
            put("addressPhone", addressPhone)
            put("shopAddress", shopAddress)
            put("remark", "")
            put("subApplyList", subApplyList)
        }
        // The whole application, including the nested subApplyList of ShopInfoEvent entries, is
        // serialized into one JSON string and sent as the single "aoStr" parameter rather than as
        // separate fields.
        val aoStr = GsonUtils.toJson(map)
        val params = HashMap<String, Any>().apply {
            put("aoStr", aoStr)
        }
        getData(BusinessServiceCreator.businessService?.purchaseApply(params),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {
                    // Only respMesg is published and the BaseModel payload is never read, so
                    // observers get the server's message text as the success signal.
                    mPurchaseApplyData.value = baseResult.respMesg
                }
            })
    }
}
