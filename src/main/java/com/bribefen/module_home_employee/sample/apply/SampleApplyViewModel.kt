/*
 * Sends a sample application request built from the current shop id, the current user id and the
 * comma-joined serial numbers. It shows a loading state first. The response message is then
 * published through mTransformNatureData for the fragment to observe.
 */
package com.bribefen.module_home_employee.sample.apply

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil

class SampleApplyViewModel : BaseViewModel() {

    /**
     * The value is the server's respMesg text, which the fragment shows as it is.
     */
    val mTransformNatureData = MutableLiveData<String>()

    fun transformNature(nos: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["shopId"] = ProjectUtil.getCurrentShopId()
        map["operateId"] = ProjectUtil.getUid()
        map["nos"] = nos
        getData(BusinessServiceCreator.businessService?.transformNature(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {

                // This is the only place the live data is assigned, so the fragment reacts only to
                // a delivered result.
                mTransformNatureData.value = baseResult.respMesg
            }
        })

    }


}
