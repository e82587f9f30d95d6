/*
 * Backs the address picker with two LiveData streams the fragment observes. mAddressListData
 * receives the current shop's addresses, or null on failure, so observers still fire.
 * mAddressUpdateData receives the server message after a set-default request. The update sends the
 * whole address back, with defaultFlag forced to 1.
 */
package com.bribefen.module_home_employee.purchase.addressselect

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.frame.module_business.util.project.ProjectUtil

class SelectAddressViewModel : BaseViewModel() {
    val mAddressListData = MutableLiveData<List<ReceiveAddressModel>>()
    val mAddressUpdateData=MutableLiveData<String>()

    fun queryReceiveAddress() {
        val map = hashMapOf<String, Any?>()
        // The list is scoped to the shop currently selected in the app, not to the shop on any
        // item.
        map["shopId"] = ProjectUtil.getCurrentShopId()
        getDataList(BusinessServiceCreator.businessService?.queryReceiveAddress(map),object : CommonSubscriber<BaseResult<List<ReceiveAddressModel>>>(this) {
            override fun onNext(result: BaseResult<List<ReceiveAddressModel>>) {
                mAddressListData.value = result.respData
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // Posting null instead of keeping the old list makes the observer run, so the
                // refresh spinner stops.
                mAddressListData.value = null
            }
        })
    }

    fun updateReceiveAddress(item:ReceiveAddressModel) {
        showLoading()

        // Every field is copied unchanged from the tapped item, so the request differs from it
        // only in defaultFlag.
        val map = hashMapOf<String, Any?>()
        map["shopId"] = item.shopId
        map["receiveAddressId"] = item.receiveAddressId
        map["name"] = item.name
        map["phone"] = item.phone
        map["provinceCode"] = item.provinceCode
        map["province"] = item.province
        map["cityCode"] = item.cityCode
        map["city"] = item.city
        map["countyCode"] = item.countyCode
        map["county"] = item.county
        map["address"] = item.address
        map["defaultFlag"] = 1
        getData(BusinessServiceCreator.businessService?.updateReceiveAddress(map),object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(result: BaseResult<BaseModel>) {
                // Only a successful response posts the message that triggers the fragment's toast
                // and reload.
                mAddressUpdateData.value = result.respMesg
            }
        })
    }
}
