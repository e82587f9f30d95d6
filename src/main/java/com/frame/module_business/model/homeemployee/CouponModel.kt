/*
 * Holds one coupon record as a data class; it extends BaseModel and is Serializable, so it can
 * pass through Java serialization.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * canUse is the only var, so only it can change after construction; withAmt and usedAmt are
 * Doubles.
 */
data class CouponModel(
    var canUse: Boolean,
    val consumeOrderCode: String,
    val couponIcon: String,
    val couponId: String,
    val couponTitle: String,
    val couponType: String,
    val createTime: String,
    val effectEndTime: String,
    val effectStartTime: String,
    val id: String,
    val originalId: String,
    val remark: String,
    val sendNo: String,
    val sendType: String,
    val shopId: String,
    val uid: String,
    val updateTime: String,
    val usedAmt: Double,
    val usedStatus: String,
    val withAmt: Double

):BaseModel(), Serializable
