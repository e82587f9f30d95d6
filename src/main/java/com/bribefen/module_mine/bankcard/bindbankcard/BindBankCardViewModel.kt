/*
 * Wraps the bind-card screen's three network calls and publishes each result through its own
 * LiveData for the fragment to observe. Each call shows loading, builds a map of string fields,
 * and hands the service call with a CommonSubscriber to getData or getDataString. Only onNext is
 * overridden, so the LiveData changes only on results that reach it. The captcha call keeps the
 * response code together with its data, while the other two calls publish only the server message.
 */
package com.bribefen.module_mine.bankcard.bindbankcard

import androidx.lifecycle.MutableLiveData
import com.frame.module_base.base.BaseModel
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.CaptchaCodeParentModel
import com.frame.module_business.util.project.ProjectUtil

/**
 * 绑定银行卡
 */
class BindBankCardViewModel : BaseViewModel() {

    /**
     * Holds respCode next to the captcha data because the fragment branches on that code.
     */
    val mSmsMakeCaptchaDataParent = MutableLiveData<CaptchaCodeParentModel>() //生成图片验证码
    val mSmsSendMsgData = MutableLiveData<String>() //发送短信验证码
    val mBindBankData = MutableLiveData<String>() //绑定银行卡返回结果

    /**
     * 生成图片验证码
     */
    fun smsMakeCaptcha() {
        showLoading()

        val map = HashMap<String, String>()
        map["width"] = ""
        map["height"] = ""
        map["fontSize"] = ""

        getData(BusinessServiceCreator.businessService?.smsMakeCaptcha(map), object : CommonSubscriber<BaseResult<CaptchaCodeModel>>(this) {
            override fun onNext(baseResult: BaseResult<CaptchaCodeModel>) {
                // Code and data are kept together, so a response meaning no captcha is needed
                // still reaches the observer.
                val captchaCodeParentModel = CaptchaCodeParentModel(baseResult.respCode, baseResult.respData)
                mSmsMakeCaptchaDataParent.value = captchaCodeParentModel
            }
        })
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(phone: String, captcha: String, answer: String) {
        showLoading()

        val map = HashMap<String, String>()
        map["phone"] = phone
        // Empty strings here stand for the no-image-captcha path taken by the fragment.
        map["captcha"] = captcha
        map["answer"] = answer
        map["template"] = "V_010101"

        getDataString(BusinessServiceCreator.businessService?.sendSmsCode(map), object : CommonSubscriber<BaseResult<String>>(this) {
            override fun onNext(baseResult: BaseResult<String>) {
                // The fragment toasts this message and starts its countdown.
                mSmsSendMsgData.value = baseResult.respMesg
            }
        })
    }

    /**
     * 绑定银行卡
     */
    fun bindBankCard(idName: String, idNo: String, cardNo: String, smsCode: String, phone: String) {
        showLoading()

        val map = HashMap<String, String>()
        map["idName"] = idName
        map["idNo"] = idNo
        map["cardNo"] = cardNo
        map["smsCode"] = smsCode
        // The user id comes from ProjectUtil, not from the caller's arguments.
        map["uid"] = ProjectUtil.getUid()

        getData(BusinessServiceCreator.businessService?.bindBankCard(map), object : CommonSubscriber<BaseResult<BaseModel>>(this) {
            override fun onNext(baseResult: BaseResult<BaseModel>) {
                // Publishing this message makes the fragment set RESULT_OK and close.
                mBindBankData.value = baseResult.respMesg
            }
        })
    }
}
