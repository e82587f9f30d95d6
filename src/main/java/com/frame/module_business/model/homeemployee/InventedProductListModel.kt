package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * @ Description:  成品BOM清单  列表信息
 */

data class InventedProductListModel(
    val createTime: String,
    val creater: String,
    val details: String,
    val heat: String,
    val id: String,
    val kindCode: String,
    val kindName: String,
    val name: String,
    val outline: String,
    val points: String,
    val price: String,
    val status: String,
    val stock: String,
    val updateTime: String,
    val updater: String,
    val picturePath: String
) : BaseModel(), Serializable
