/*
 * Holds one order record as immutable values: order code, status, payment way and paid price,
 * shop, buyer and seller ids, accept and finish times, and picture paths.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * Every field is a non-null String except picturePath, a list, and sellerId, a Long; being a data
 * class, equality and copy() cover all of them.
 */
data class CouponListModel(
    val acceptDate: String,
    val acceptTime: String,
    val buyerId: String,
    val deviceOsInfo: String,
    val dynamicId: String,
    val finishDate: String,
    val finishTime: String,
    val id: String,
    val keeperId: String,
    val masterOrderCode: String,
    val orderStatus: String,
    val paidPrice: String,
    val payway: String,
    val paywayName: String,
    val picturePath: List<String>,
    val remark: String,
    val sellerId: Long,
    val shopId: String,
    val shopName: String,
    val statisNs: String,
    val statisNsDesc: String,
    val statusDesc: String,
    val subject: String,
    val tellerId: String,
    val updateTime: String
) : BaseModel()
