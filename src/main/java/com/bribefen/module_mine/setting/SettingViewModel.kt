/*
 * Holds the two network actions the settings screen starts: logging out the current uid and
 * fetching the config list. Each action shows loading, then passes a service call and a
 * CommonSubscriber bound to this view model to the base class. Each publishes its result through a
 * LiveData that SettingFragment observes.
 */
package com.bribefen.module_mine.setting

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.mine.ConfigListModel
import com.frame.module_business.util.project.ProjectUtil

class SettingViewModel : BaseViewModel() {
    /**
     * Receives respMesg for each logout response; the fragment uses it only as a trigger.
     */
    val mLogoutData = MutableLiveData<String>()
    fun logout() {
        showLoading()
        val params = HashMap<String, Any?>().apply {
            this["uid"] = ProjectUtil.getUid()
        }
        getData(BusinessServiceCreator.businessService?.logout(params),
                object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                    override fun onNext(t: BaseResult<BaseModel>) {
                        mLogoutData.value = t.respMesg
                    }
                })
    }

    val mConfigListData = MutableLiveData<List<ConfigListModel>>()
    fun getConfigList() {
        showLoading()
        // Uses getDataList instead of getData, and sends no parameters.
        getDataList(BusinessServiceCreator.businessService?.getConfigList(),
                object : CommonSubscriber<BaseResult<List<ConfigListModel>>>(this) {
                    override fun onNext(t: BaseResult<List<ConfigListModel>>) {
                        // A response with null respData posts nothing, so the fragment's update
                        // step does not run.
                        t.respData?.let {
                            mConfigListData.value = it
                        }
                    }
                })
    }

}
