package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * @Description:    分享二维码数据
 */
data class ShareQrCodeListModel(
    val createTime: String,
    val id: String,
    val imgHeight: String,
    val imgUrl: String,
    val imgWidth: String,
    val qrcodeLen: String,
    val qrcodeUrl: String,
    val qrcodeX: String,
    val qrcodeY: String,
    val remark: String,
    val sort: String,
    val status: String,
    val title: String,
    val type: String,
    val version: String
) : BaseModel(), Serializable
