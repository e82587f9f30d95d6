/*
 * Holds the shipment detail for LogisticsFragment. queryLogisticDetail sends the number under the
 * "logisticNo" key, and respData is stored in mLogisticData for observers.
 */
package com.bribefen.module_home_employee.purchase.logistics

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.homeemployee.LogisticModel

/**
 * @Desc    : 物流详情ViewModel
 */
class LogisticsViewModel : BaseViewModel() {

    /**
     * This field is nullable because respData is assigned exactly as received, so observers must
     * handle null.
     */
    val mLogisticData = MutableLiveData<LogisticModel?>()

    /**
     * 物流详情查询
     * @param logisticNo
     */
    fun queryLogisticDetail(logisticNo: String) {
        val map = HashMap<String, Any>().apply {
            put("logisticNo", logisticNo)
        }
        getData(BusinessServiceCreator.businessService?.queryLogisticDetail(map),
            object : CommonSubscriber<BaseResult<LogisticModel>>(this) {
                // Only onNext is overridden here, so this class changes mLogisticData only when a
                // response is delivered.
                override fun onNext(baseResult: BaseResult<LogisticModel>) {
                    mLogisticData.value = baseResult.respData
                }
            })
    }
}
