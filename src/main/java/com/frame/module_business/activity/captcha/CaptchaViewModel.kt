/*
 * Requests a fresh image captcha from the business service and publishes it through
 * mSmsMakeCaptchaDataParent, which CaptchaActivity observes. Width, height and font size are sent
 * as empty strings. The response code and data are wrapped together in a CaptchaCodeParentModel.
 */
package com.frame.module_business.activity.captcha

import androidx.lifecycle.MutableLiveData

import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.http.BaseResult
import com.frame.module_base.http.CommonSubscriber
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.CaptchaCodeParentModel

import java.util.HashMap

class CaptchaViewModel : BaseViewModel() {
  val mSmsMakeCaptchaDataParent = MutableLiveData<CaptchaCodeParentModel>()

  /**
   * 生成图形验证码
   */
  fun smsMakeCaptcha() {
    // The loading state is shown before the request; the CommonSubscriber built with this view
    // model receives the outcome.
    showLoading()
    val data: HashMap<String, String> = HashMap()
    data["width"] = ""
    data["height"] = ""
    data["fontSize"] = ""
    getData(BusinessServiceCreator.businessService?.smsMakeCaptcha(data),object : CommonSubscriber<BaseResult<CaptchaCodeModel>>(this) {
      override fun onNext(baseResult: BaseResult<CaptchaCodeModel>) {
        mSmsMakeCaptchaDataParent.value = CaptchaCodeParentModel(baseResult.respCode, baseResult.respData)
      }
    })
  }
}
