/*
 * Wraps a captcha with a response code; both are mutable and may be null.
 */
package com.frame.module_business.model.login

import com.frame.module_base.base.BaseModel

import java.io.Serializable

class CaptchaCodeParentModel(var respCode: String?, var captchaCodeModel: CaptchaCodeModel?) :
    BaseModel(), Serializable {
}
