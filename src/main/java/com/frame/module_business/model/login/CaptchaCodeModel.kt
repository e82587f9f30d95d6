/*
 * Pairs an image string with a captcha string in one serializable value.
 */
package com.frame.module_business.model.login

import com.frame.module_base.base.BaseModel

import java.io.Serializable

class CaptchaCodeModel(val image: String, val captcha: String) : BaseModel(), Serializable {
}
