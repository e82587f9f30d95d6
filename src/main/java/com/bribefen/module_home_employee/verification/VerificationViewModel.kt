/*
 * Looks up a product for the current shop, either by a scanned code or by a refund pre-query with
 * a buyer, and posts the result on one LiveData. Each call first shows loading, builds a parameter
 * map with the shop id from ProjectUtil at call time, and passes the request to getData with a
 * CommonSubscriber tied to this view model.
 */
package com.bribefen.module_home_employee.verification

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.util.project.ProjectUtil
import java.util.HashMap

class VerificationViewModel : BaseViewModel() {

    /**
     * Both lookups post here, so an observer cannot tell from the value alone which request
     * produced it.
     */
    val mMallScanCodeData = MutableLiveData<ProductModel>()

    /**
     * 扫码接口
     */
    fun mallScanCode(code: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["code"] = code
        params["shopId"] = ProjectUtil.getCurrentShopId()

        getData(BusinessServiceCreator.businessService?.mallScanCode(params), object : CommonSubscriber<BaseResult<ProductModel>>(this) {
            override fun onNext(baseResult: BaseResult<ProductModel>) {
                val mallScanCodeModel = baseResult.respData
                // The scanned code is copied onto the returned model so later steps can reuse it;
                // a null respData skips the copy, but null is still posted.
                mallScanCodeModel?.run {
                    mallScanCodeModel.code = code
                }
                mMallScanCodeData.value = mallScanCodeModel
            }
        })
    }


    /**
     * 退款查询接口
     */
    fun refundPreQuery(code: String, buyerId: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["shopId"] = ProjectUtil.getCurrentShopId()
        params["code"] = code
        params["buyerId"] = buyerId

        getData(BusinessServiceCreator.businessService?.refundPreQuery(params), object : CommonSubscriber<BaseResult<ProductModel>>(this) {
            override fun onNext(baseResult: BaseResult<ProductModel>) {
                // Unlike mallScanCode, the response is posted as is, and the code is not written
                // onto it.
                mMallScanCodeData.value = baseResult.respData
            }
        })
    }

}
