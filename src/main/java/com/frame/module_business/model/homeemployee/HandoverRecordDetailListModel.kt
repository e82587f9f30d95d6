package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * 验收入库详情明细实体对象
 */

class HandoverRecordDetailListModel(
    val realStorageNum: String,
    val checkStatus: String?,
    val confirmValue: String,
    val handoverDetailId: String,
    val handoverOrderId: String,
    val itemType: String,
    val productCode: String,
    val productName: String,
    val remark: String,
    val storageNum: String,
    val picturePath: String,
    val nature: String,
    var isChecked: Boolean = false,
    var receiveNum: String
):BaseModel()
