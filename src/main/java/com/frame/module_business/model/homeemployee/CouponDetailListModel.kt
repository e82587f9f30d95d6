/*
 * Holds one coupon order record, with every field kept as a non-null String and the class
 * extending BaseModel.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * Being a data class, equality, hashCode, toString and copy are generated from all thirty-one
 * constructor properties, so two records match only when every field matches; because no field is
 * nullable, any code that builds one must supply a value for each.
 */
data class CouponDetailListModel(
    val acceptDate: String,
    val acceptTime: String,
    val actionType: String,
    val buyerId: String,
    val couponDetail: String,
    val dealPrice: String,
    val finishDate: String,
    val finishTime: String,
    val id: String,
    val keeperId: String,
    val kindCode: String,
    val kindName: String,
    val limitNum: String,
    val limitType: String,
    val masterOrderCode: String,
    val mid: String,
    val name: String,
    val num: String,
    val orderStatus: String,
    val payway: String,
    val paywayName: String,
    val picturePath: String,
    val productId: String,
    val refundNo: String,
    val remark: String,
    val sellerId: String,
    val shopId: String,
    val statusDesc: String,
    val subOrderCode: String,
    val tellerId: String,
    val updateTime: String
):BaseModel()
