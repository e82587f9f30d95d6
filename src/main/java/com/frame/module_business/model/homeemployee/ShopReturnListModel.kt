package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 *      退货单列表
 */
data class ShopReturnListModel(
    val amount: String,
    val approveTime: String,
    val approverId: String,
    val approverName: String,
    val beginNo: String,
    val comment: String,
    val confirmTime: String,
    val createTime: String,
    val endNo: String,
    val id: String,
    val kindCode: String,
    val kindName: String,
    val logisticNo: String,
    val logisticTime: String,
    val num: Long,
    val operateId: String,
    val operateName: String,
    val remark: String,
    val returnCode: String,
    val shopId: String,
    val shopName: String,
    val status: String,
) : BaseModel()
