/*
 * Loads share-QR-code templates for ShareQrCodeFragment. getShareQrCodeList shows loading and
 * requests page 1 with a size of 1000. It posts the response's respData to mShareQrCodeListData on
 * success, or null on error.
 */
package com.bribefen.module_home_employee.shopinfo.share

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.ShareQrCodeListModel

class ShareQrCodeViewModel : BaseViewModel() {
    // 获取分享二维码
    val mShareQrCodeListData = MutableLiveData<List<ShareQrCodeListModel>>()
    fun getShareQrCodeList() {
        showLoading()
        val params = HashMap<String, Any>()
        params["page"] = 1
        params["size"] = 1000
        params["version"] = 1
        getDataList(BusinessServiceCreator.businessService?.getShareQrCodeList(params),
            object : CommonSubscriber<BaseResult<List<ShareQrCodeListModel>>>(this) {
                override fun onNext(baseResult: BaseResult<List<ShareQrCodeListModel>>) {
                    mShareQrCodeListData.value = baseResult.respData
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Runs after the base error handling; observers receive null, which the
                    // fragment ignores, so no tabs are built.
                    mShareQrCodeListData.value = null
                }
            })

    }
}
