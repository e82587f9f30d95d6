/*
 * Holds one purchase request as an immutable data class, with every scalar field kept as a String,
 * including amount, status and both timestamps, and its line items nested as
 * PurchaseDetailListModel entries.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * pictureList is nullable and needs a null check before use, while detailDtoList is declared
 * non-null.
 */
data class PurchaseListModel(
    val addressPhone: String,
    val addressee: String,
    val amount: String,
    val applyCode: String,
    val applyId: String,
    val applyName: String,
    val applyRemark: String,
    val approveRemark: String,
    val createTime: String,
    val id: String,
    val purchaseRemark: String,
    val shopAddress: String,
    val shopId: String,
    val shopName: String,
    val source: String,
    val status: String,
    val updateTime: String,
    val pictureList: List<String>?,
    val detailDtoList: List<PurchaseDetailListModel>
) : BaseModel()
