package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * 故障保修详情
 */
data class GuaranteeRecordDetail(
    val code:String,
    val costPrice:String,
    val createTime:String,
    val eanCode:String,
    val id:String,
    val kindCode:String,
    val kindName:String,
    val path:String,
    val price:String,
    val brokenSnCode:String,
    val warrantySnCode:String?
): BaseModel(), Serializable
