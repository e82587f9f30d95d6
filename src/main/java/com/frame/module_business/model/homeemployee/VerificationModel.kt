/*
 * Holds one order's shop, party IDs, amounts, status, times and picture paths, with data-class
 * equality and copy, and Java serialization support.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * Only invoiceUrl may be null; costPrice and usePoints are Double, while price, paidPrice and
 * dealTotalAmt are String.
 */
data class VerificationModel(
    val invoiceUrl: String?,
    val acceptTime: String,
    val buyerId: String,
    val costPrice: Double,
    val dealTotalAmt: String,
    val finishTime: String,
    val id: String,
    val keeperId: String,
    val masterOrderCode: String,
    val orderStatus: String,
    val paidPrice: String,
    val paywayName: String,
    val price: String,
    val remark: String,
    val sellerId: String,
    val shopId: String,
    val shopName: String,
    val statusDesc: String,
    val tellerId: String,
    val useCoupons: String,
    val usePoints: Double,
    val picturePath: MutableList<String>) : BaseModel(), Serializable
