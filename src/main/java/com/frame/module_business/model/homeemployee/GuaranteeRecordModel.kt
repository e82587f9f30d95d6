package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * 故障保修记录
 */
data class GuaranteeRecordModel(
    val code:String,
    val createTime:String,
    val detailList:List<GuaranteeRecordDetail>,
    val id:String,
    val  operateId:String,
    val operateName:String,
    val pictureList:List<GuaranteeRecordPicture>,
    val remark:String,
    val shopId:String,
    val shopName:String,
    val status:String,
    val userPhone:String

): BaseModel(), Serializable
