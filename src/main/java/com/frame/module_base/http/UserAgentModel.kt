package com.frame.module_base.http

import com.frame.module_base.base.BaseModel

/**
 * User-Agent 请求头; the field names are the JSON keys the server signs over.
 */
class UserAgentModel : BaseModel() {
    var mac: String? = null
    var ver: String? = null
    var osVer: String? = null
    var osType: String? = null
    var mBrand: String? = null
    var mType: String? = null
    var gpsX: String? = null
    var gpsY: String? = null
    var time: String? = null
    var uid: String? = null
    var size: String? = null
}
