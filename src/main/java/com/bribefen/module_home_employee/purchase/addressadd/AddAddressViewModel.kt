/*
 * Sends receive-address create, update and delete requests to the business service as key-value
 * maps. Each request reports the server's response message through the single mAddressUpdateData
 * LiveData. Every call first shows loading, then hands the service call to getData with a
 * CommonSubscriber bound to this view model. Only onNext is overridden, so the LiveData is set
 * only on success; anything else is left to CommonSubscriber. Because the three operations share
 * one LiveData, an observer cannot tell which of them finished.
 */
package com.bribefen.module_home_employee.purchase.addressadd

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil
import java.util.HashMap

/**
 * @className:com.bribefen.module_home_employee.purchase.addressadd
 * @description:添加地址页
 */
class AddAddressViewModel : BaseViewModel() {
    //地址操作
    val mAddressUpdateData = MutableLiveData<String>()

    /**
     * The map keys are the server's field names. defaultFlag is expected as "1" or "0", as the
     * fragment sends it.
     */
    fun addReceiveAddress(
        name: String,
        phone: String,
        provinceCode: String,
        province: String,
        cityCode: String,
        city: String,
        countyCode: String,
        county: String,
        address: String,
        defaultFlag: String
    ) {
        showLoading()
        val params = HashMap<String, Any?>()
        // The shop id is read from ProjectUtil when the request is made, not passed in by the
        // caller.
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["name"] = name
        params["phone"] = phone
        params["provinceCode"] = provinceCode
        params["province"] = province
        params["cityCode"] = cityCode
        params["city"] = city
        params["countyCode"] = countyCode
        params["county"] = county
        params["address"] = address
        params["defaultFlag"] = defaultFlag

        // onNext publishes only respMesg. The returned BaseModel body is not used.
        getData(BusinessServiceCreator.businessService?.addReceiveAddress(params), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mAddressUpdateData.value = baseResult.respMesg
            }
        })
    }

    /**
     * Builds the same map as add, plus receiveAddressId to identify the record.
     */
    fun updateReceiveAddress(
        name: String,
        phone: String,
        provinceCode: String,
        province: String,
        cityCode: String,
        city: String,
        countyCode: String,
        county: String,
        address: String,
        defaultFlag: String,
        receiveAddressId: String
    ) {
        showLoading()
        val params = HashMap<String, Any?>()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["name"] = name
        params["phone"] = phone
        params["provinceCode"] = provinceCode
        params["province"] = province
        params["cityCode"] = cityCode
        params["city"] = city
        params["countyCode"] = countyCode
        params["county"] = county
        params["address"] = address
        params["defaultFlag"] = defaultFlag
        params["receiveAddressId"] = receiveAddressId
        getData(BusinessServiceCreator.businessService?.updateReceiveAddress(params), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                mAddressUpdateData.value = baseResult.respMesg
            }
        })
    }

    /**
     * Delete sends only the record id, with no shop id or address fields.
     */
    fun deleteReceiveAddress(receiveAddressId: String) {
        showLoading()
        val params = HashMap<String, Any?>()
        params["receiveAddressId"] = receiveAddressId
        getData(BusinessServiceCreator.businessService?.deleteReceiveAddress(params), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Uses the same LiveData as add and update, so the fragment handles a delete reply
                // the same way.
                mAddressUpdateData.value = baseResult.respMesg
            }
        })
    }

}
