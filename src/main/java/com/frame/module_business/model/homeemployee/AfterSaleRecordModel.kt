/*
 * Holds one record's fields as strings, including approval and refund statuses beside their
 * descriptions; as a data class it gets equals, hashCode, toString and copy over all thirty
 * properties.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * Amounts and times stay strings, and only urlList may be null; that list is mutable, so copy()
 * shares it rather than duplicating it.
 */
data class AfterSaleRecordModel(
    val approvalStatus: String,
    val approvalStatusDesc: String,
    val approverAlias: String,
    val approverId: String,
    val approverName: String,
    val buyerId: String,
    val code: String,
    val codeName: String,
    val createDate: String,
    val createTime: String,
    val id: String,
    val masterOrderCode: String,
    val operatorAlias: String,
    val operatorId: String,
    val operatorName: String,
    val orderCode: String,
    val paidAmt: String,
    val refundAmt: String,
    val refundStatus: String,
    val refundStatusDesc: String,
    val refundTime: String,
    val refundType: String,
    val refundTypeDesc: String,
    val remark: String,
    val shopId: String,
    val subOrderCode: String,
    val updateTime: String,
    val version: String,
    val picturePath: String,
    val urlList: MutableList<String>?
) : BaseModel()
