/*
 * Holds one sales detail record as read-only values with no behaviour of its own, and subclasses
 * BaseModel so it can be passed wherever that base type is expected.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property. No
 * property is nullable. dealPrice and quantity are strings and must be parsed for arithmetic,
 * unlike the Double fields costPrice, paidPrice, points and price.
 */
data class SalesDetailModel(
    val acceptDate: String,
    val acceptTime: String,
    val attribute: String,
    val buyerId: String,
    val code: String,
    val codeName: String,
    val costPrice: Double,
    val dealPrice: String,
    val deatailUrl: String,
    val details: String,
    val ean: String,
    val exhibition: String,
    val finishDate: String,
    val finishTime: String,
    val id: String,
    val keeperId: String,
    val lot: String,
    val masterOrderCode: String,
    val name: String,
    val orderStatus: String,
    val outline: String,
    val paidPrice: Double,
    val paytype: String,
    val payway: String,
    val paywayName: String,
    val picturePath: String,
    val points: Double,
    val price: Double,
    val productId: String,
    val quantity: String,
    val relation: String,
    val remark: String,
    val sellerId: String,
    val shopId: String,
    val statusDesc: String,
    val subOrderCode: String,
    val tellerId: String,
    val updateTime: String,
    val vendorId: String
) : BaseModel()
