/*
 * Holds the three network calls of the change-phone flow and posts each result to its own LiveData
 * for the fragment to observe. Each call first shows loading, builds a string-keyed map of form
 * fields and hands the service call and a CommonSubscriber to the base class. Each subscriber's
 * onNext only sets a value; deciding what happens next is left to the observer.
 */
package com.bribefen.module_mine.changephone

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.CaptchaCodeParentModel

class ChangePhoneViewModel: BaseViewModel() {

    /**
     * Carries the response code along with the captcha data, so the observer can branch on the
     * code.
     */
    val mSmsMakeCaptchaDataParent = MutableLiveData<CaptchaCodeParentModel>()
    val mSmsSendMsgData = MutableLiveData<String>()

    val mChangePhoneData = MutableLiveData<String>()

    /**
     * 修改手机号
     */
    fun changePhone(newPhone: String, smsCode: String, pwd: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["newPhone"] = newPhone
        map["smsCode"] = smsCode
        map["pwd"] = pwd
        // Only onNext is overridden, so mChangePhoneData is set only when onNext is called.
        getData(BusinessServiceCreator.businessService?.changePhone(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {

                    mChangePhoneData.value = baseResult.respMesg
                }
            })
    }

    /**
     * 获取验证码
     */
    fun smsMakeCaptcha() {
        showLoading()
        val map = HashMap<String, Any>()
        // The width, height and font size are sent as empty strings.
        map["width"] = ""
        map["height"] = ""
        map["fontSize"] = ""
        getData(BusinessServiceCreator.businessService?.smsMakeCaptcha(map),
            object : CommonSubscriber<BaseResult<CaptchaCodeModel>>(this) {
                override fun onNext(baseResult: BaseResult<CaptchaCodeModel>) {
                    // Wraps the response code and data in one model.
                    mSmsMakeCaptchaDataParent.value = CaptchaCodeParentModel(baseResult.respCode, baseResult.respData)
                }
            })
    }

    /**
     * 服务器发送验证码
     */
    fun sendSmsCode(phone: String, captcha: String, answer: String, template: String, isPhone: Boolean? = false) {
        showLoading()
        val map = HashMap<String, Any>()
        // A null or false isPhone sends the value under "alias" instead of "phone"; both calls in
        // the fragment pass true.
        if (isPhone == true) {
            map["phone"] = phone
        } else {
            map["alias"] = phone
        }
        map["captcha"] = captcha
        map["answer"] = answer
        map["template"] = template
        getDataString(BusinessServiceCreator.businessService?.sendSmsCode(map),
            object : CommonSubscriber<BaseResult<String>>(this) {
                override fun onNext(baseResult: BaseResult<String>) {
                    // Only the response message is posted, not the response data.
                    mSmsSendMsgData.value = baseResult.respMesg
                }
            })
    }
}
