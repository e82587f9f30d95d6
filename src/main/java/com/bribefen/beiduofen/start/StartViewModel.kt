/*
 * Exposes the config list as LiveData for StartActivity. getConfigList shows loading and passes
 * the service call to getDataList with a subscriber tied to this view model. The subscriber's
 * onNext publishes only a non-null payload, and the activity's observer reacts to that update.
 */
package com.bribefen.beiduofen.start

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.ConfigListModel

class StartViewModel : BaseViewModel() {

    val mConfigListData = MutableLiveData<List<ConfigListModel>>()

    fun getConfigList() {
        showLoading()

        getDataList(
                BusinessServiceCreator.businessService?.getConfigList(),
                object : CommonSubscriber<BaseResult<List<ConfigListModel>>>(this) {

                    override fun onNext(baseResult: BaseResult<List<ConfigListModel>>) {
                        // With a null respData, the LiveData keeps its old value and observers get
                        // no update.
                        baseResult.respData?.apply {
                            mConfigListData.value = this
                        }
                    }
                })
    }
}
