/*
 * Holds one record as a data class whose fields are all strings except a list of picture strings;
 * equals, hashCode and copy use every constructor value.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * Serializable allows Java serialization, which succeeds only if the list instance passed in is
 * serializable too.
 */
data class TransformListModel constructor(
    val amount: String,
    val approveId: String,
    val approveName: String,
    val approveRemark: String,
    val createTime: String,
    val endNo: String,
    val id: String,
    val num: String,
    val operateCode: String,
    val operateId: String,
    val operateName: String,
    val operateRemark: String,
    val pictureList: List<String>,
    val shopId: String,
    val shopName: String,
    val startNo: String,
    val status: String,
    val type: String,
    val updateTime: String
) : BaseModel(), Serializable
