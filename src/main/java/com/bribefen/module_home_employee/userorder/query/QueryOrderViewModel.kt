/*
 * Runs the two requests behind the order query screen and publishes their results as LiveData.
 * smsMakeCaptcha posts the response code together with the captcha data, so the fragment can
 * decide from the code whether an image captcha is needed. sendSmsCode posts the server message
 * after a send. Both call showLoading before starting the request.
 */
package com.bribefen.module_home_employee.userorder.query

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.CaptchaCodeParentModel

class QueryOrderViewModel : BaseViewModel() {

    /**
     * 生成验证码
     * */
    val mSmsMakeCaptchaDataParent = MutableLiveData<CaptchaCodeParentModel>()

    /**
     * 发送短信
     * */
    val mSmsSendMsgData = MutableLiveData<String>()

    /**
     * 生成验证码
     * */
    fun smsMakeCaptcha() {
        showLoading()
        val map = HashMap<String, Any>()
        map["width"] = ""
        map["height"] = ""
        map["fontSize"] = ""
        getData(
                BusinessServiceCreator.businessService?.smsMakeCaptcha(map),
                object : CommonSubscriber<BaseResult<CaptchaCodeModel>>(this) {
                    override fun onNext(baseResult: BaseResult<CaptchaCodeModel>) {
                        // respCode is kept next to the data because the observer branches on it;
                        // posting respData alone would lose that choice.
                        val model = CaptchaCodeParentModel(baseResult.respCode, baseResult.respData)
                        mSmsMakeCaptchaDataParent.value = model
                    }
                }
        )
    }

    /**
     * 发送手机验证码
     * @param phone 手机号或付款码
     * */
    fun sendSmsCode(
            phone: String,
            captcha: String,
            answer: String,
            template: String,
            isPhone: Boolean? = false) {
        showLoading()
        val map = HashMap<String, Any>()
        // isPhone is nullable with default false; only an explicit true sends the value as phone,
        // while false or null sends it under alias.
        if (isPhone == true) {
            map["phone"] = phone
        } else {
            map["alias"] = phone
        }
        map["captcha"] = captcha
        map["answer"] = answer
        map["template"] = template
        getDataString(
                BusinessServiceCreator.businessService?.sendSmsCode(map),
                object : CommonSubscriber<BaseResult<String>>(this) {
                    override fun onNext(baseResult: BaseResult<String>) {
                        // The message, not respData, is posted, and the fragment shows it as a
                        // toast.
                        mSmsSendMsgData.value = baseResult.respMesg
                    }
                }
        )
    }
}
