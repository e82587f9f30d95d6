/*
 * Sends a real-name verification request with the entered name, ID number and current uid. The
 * view model shows loading, then hands the call and a CommonSubscriber bound to itself to getData.
 * In onNext it stores any returned login data and posts the server message to mRealAuthData, which
 * RealNameFragment observes.
 */
package com.bribefen.module_mine.realname

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.util.project.ProjectUtil
import com.frame.module_business.util.project.UserInfoUtil

class RealNameViewModel : BaseViewModel() {

    /**
     * Set only from onNext, so it carries one respMesg per response handled there.
     */
    val mRealAuthData = MutableLiveData<String>()
    fun realAuth(idName: String, idNo: String) {
        showLoading()
        val params = HashMap<String, Any?>().apply {
            this["idName"] = idName
            this["idNo"] = idNo
            this["uid"] = ProjectUtil.getUid()
        }
        getData(BusinessServiceCreator.businessService?.realName(params),
                object : CommonSubscriber<BaseResult<LoginModel>>(this) {
                    override fun onNext(t: BaseResult<LoginModel>) {
                        // Login info is saved only when respData is present, but the message is
                        // posted either way.
                        t.respData?.let {
                            UserInfoUtil.saveLoginInfo(it)
                        }
                        mRealAuthData.value = t.respMesg
                    }
                })
    }
}
