/*
 * Holds one item record with batch, category, supplier, pricing and audit fields, all as immutable
 * strings, and can be passed around as a Serializable object.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * As a data class, equality, hashCode, toString and copy use only these constructor properties;
 * callers must parse numeric-looking values such as price or shelfLifeDay themselves.
 */
data class SampleScrapDetailKind(
    val batchId:String,
    val batchName:String,
    val categoryId:String,
    val categoryName:String,
    val code:String,
    val costPrice :String,
    val createTime:String,
    val creater:String,
    val givePoints:String,
    val id:String,
    val name:String,
    val picturePath :String,
    val price:String,
    val rebateRadio:String,
    val secondAttrId:String,
    val secondAttrName:String,
    val shelfLifeDay:String,
    val status:String,
    val supplierId:String,
    val supplierName:String,
    val type:String,
    val typeName:String,
    val updateTime :String,
    val updater:String): BaseModel(), Serializable {



}
