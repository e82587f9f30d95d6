/*
 * Carries one receiving address tied to a shop, with province, city and county each stored as a
 * name and code pair.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * Implementing Serializable lets an instance go through Java serialization, such as being placed
 * in a Bundle.
 */
data class ReceiveAddressModel(
    val address: String,
    val city: String,
    val cityCode: String,
    val county: String,
    val countyCode: String,
    val createTime: String,
    val defaultFlag: String,
    val name: String,
    val phone: String,
    val province: String,
    val provinceCode: String,
    val receiveAddressId: String,
    val shopId:String
):BaseModel(),Serializable
