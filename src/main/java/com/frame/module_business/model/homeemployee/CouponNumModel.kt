package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

//优惠券数量
data class CouponNumModel(
    val uid: String,
    val expireNum: Long,
    val notUsedNum: Long,
    val totalNum: Long,
    val usedNum: Long
):BaseModel()
