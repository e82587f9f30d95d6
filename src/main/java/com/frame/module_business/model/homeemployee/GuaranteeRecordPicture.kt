package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * 故障图片
 */
data class GuaranteeRecordPicture(
    val createTime:String,
    val id:String,
    val path:String,
    val relationCode:String,
    val status:String

): BaseModel(), Serializable
