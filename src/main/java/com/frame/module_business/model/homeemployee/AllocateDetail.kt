/*
 * Immutable record of string codes, status, type and timestamps plus a Long num; Serializable lets
 * instances pass through Java serialization.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

data class AllocateDetail(
    val code: String,
    val createTime: String,
    val eanCode: String,
    val id: String,
    val num: Long,
    val snCode: String,
    val status: String,
    val type: String,
    val updateTime: String
):BaseModel(),Serializable
