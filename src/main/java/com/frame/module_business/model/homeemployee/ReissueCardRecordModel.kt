/*
 * Holds one record as fifteen immutable String properties on a BaseModel subclass; as a data class
 * it gets equality, hashCode, copy and toString from them.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * Every property is a non-null String, including dates, times and status.
 */
data class ReissueCardRecordModel(
    val address: String,
    val applyRemark: String,
    val applyUser: String,
    val attendDate: String,
    val attendNode: String,
    val checkPoint: String,
    val checkRemark: String,
    val createTime: String,
    val id: String,
    val month: String,
    val name: String,
    val shopId: String,
    val status: String,
    val uid: String,
    val updateTime: String
) : BaseModel()
