/*
 * Response envelope with nullable string fields and a generic payload respData.
 */
package com.frame.module_base.http

class BaseResult<H> {
    var respType: String? = null
    var respCode: String? = null
    var respMesg: String? = null
    var respDesc: String? = null
    var respHost: String? = null
    var respData: H? = null
}
