/*
 * Immutable data class of shop details, all held as strings, so lng, lat and attendanceRange must
 * be parsed before numeric use.
 */
package com.frame.module_business.model.login

import com.frame.module_base.base.BaseModel

data class Shop(
    val name: String,
    val shopId: String,
    val openHours: String,
    val closeHours: String,
    val lng: String,
    val lat: String,
    val attendanceRange: String,
    val wechatAppQrcodeContent: String

) : BaseModel()
