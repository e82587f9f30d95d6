package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * @Description:    样表报损记录
 */
data class SampleScrapListModel(
    val apply: String,
    val applyId: String,
    val applyTime: String,
    val approveTime: String,
    val approver: String,
    val approverId: String,
    val code: String,
    val comment: String,
    val detailList: List<SampleScrapDetail>,
    val id: String,
    val remark: String,
    val shop: String,
    val shopId: String,
    val status: String
) : BaseModel(), Serializable
