/*
 * Sends the captcha, SMS, registration and password-reset requests and publishes each response
 * into its own LiveData for activities to observe. Every call shows loading and builds a parameter
 * map. It then passes the service call and a subscriber to getData or getDataString, and the
 * subscriber's onNext writes the matching field. The captcha reply keeps its response code, so
 * observers can choose between sending the SMS directly and opening a captcha screen.
 */
package com.bribefen.module_login.register

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.CaptchaCodeParentModel

class RegisterViewModel : BaseViewModel() {

    /**
     * Pairs respCode with respData so observers can branch on the code as well as read the captcha
     * body.
     */
    val mSmsMakeCaptchaDataParent = MutableLiveData<CaptchaCodeParentModel>()
    val mSmsSendMsgData = MutableLiveData<String>()

    val mRegisterData = MutableLiveData<String>()

    val mFindLoginPwdData = MutableLiveData<String>()


    fun smsMakeCaptcha() {
        showLoading()
        val map = HashMap<String, Any>()
        // All three size fields are always sent as empty strings.
        map["width"] = ""
        map["height"] = ""
        map["fontSize"] = ""
        getData(
            BusinessServiceCreator.businessService?.smsMakeCaptcha(map),
            object : CommonSubscriber<BaseResult<CaptchaCodeModel>>(this) {
                override fun onNext(baseResult: BaseResult<CaptchaCodeModel>) {
                        mSmsMakeCaptchaDataParent.value =
                            CaptchaCodeParentModel(baseResult.respCode, baseResult.respData)
                }
            }
        )
    }

    fun sendSmsCode(
        phone: String,
        captcha: String,
        answer: String,
        template: String,
        isPhone: Boolean? = false
    ) {
        showLoading()
        val map = HashMap<String, Any>()

        if (isPhone == true) {
            map["phone"] = phone
        } else {
            map["alias"] = phone
        }

        // The activities shown pass empty captcha and answer when the response code says no image
        // captcha is needed.
        map["captcha"] = captcha
        map["answer"] = answer
        map["template"] = template

        getDataString(
            BusinessServiceCreator.businessService?.sendSmsCode(map),
            object : CommonSubscriber<BaseResult<String>>(this) {
                override fun onNext(baseResult: BaseResult<String>) {
                        // Publishes only the message text; respData is not kept.
                        mSmsSendMsgData.value = baseResult.respMesg
                }
            }
        )
    }


    fun register(phone: String, pwd: String, smsCode: String, alias: String) {
        showLoading()
        val map = HashMap<String, Any>()
        map["phone"] = phone
        // With an empty alias, the same phone value is sent as both "phone" and "alias".
        if (alias.isEmpty()) {
            map["alias"] = phone
        } else {
            map["alias"] = alias
        }
        map["pwd"] = pwd
        map["smsCode"] = smsCode
        getDataString(
            BusinessServiceCreator.businessService?.register(map),
            object : CommonSubscriber<BaseResult<String>>(this) {
                override fun onNext(baseResult: BaseResult<String>) {
                        mRegisterData.value = baseResult.respMesg
                }
            }
        )
    }

    fun findLoginPwd(alias: String, smsCode: String, newPwd: String) {
        showLoading()
        // Uses a String map here, unlike the Any maps of the other calls.
        val map = HashMap<String, String>()
        map["alias"] = alias
        map["smsCode"] = smsCode
        map["newPwd"] = newPwd
       getData(
            BusinessServiceCreator.businessService?.findLoginPwd(map),
            object : CommonSubscriber<BaseResult<BaseModel>>(this) {
                override fun onNext(baseResult: BaseResult<BaseModel>) {
                        // Publishes respMesg only; the BaseModel body is discarded.
                        mFindLoginPwdData.value = baseResult.respMesg
                }
            }
        )
    }

}
