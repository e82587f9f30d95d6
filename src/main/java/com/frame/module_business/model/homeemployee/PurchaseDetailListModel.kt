/*
 * Holds one purchase or allocation record with its detail list, optional logistic and delivery
 * contact, for Java serialization; fields come only through the constructor.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * Being a data class, equals, hashCode and copy cover every field; only logistic may be null.
 */
data class PurchaseDetailListModel(
    val allocateCode:String,
    val allocateDetails: List<AllocateDetail>,
    val amount:String,
    val applyCode:String,
    val createTime:String,
    val id:String,
    val kindCode:String,
    val kindName:String,
    val beginNo:String,
    val endNo:String,
    val addressee:String,       //联系人
    val addressPhone:String,    //联系电话
    val address:String,         //地址
    val logistic: Logistic?,
    val logisticNo:String,
    val num:Long,      //申请数量
    val shipCode:String,      //流向编号
    val shipDetailId:String,      //流向详情
    val status:String,      //状态
    val picturePath:String,
    val updateTime:String

):BaseModel(),Serializable{


}
