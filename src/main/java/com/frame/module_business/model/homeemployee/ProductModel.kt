/*
 * Holds one product or order line as constructor properties and supports Java serialization;
 * having no methods, it gets every value through the constructor, which has no defaults.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * A plain class, so equality is by identity; only code can be reassigned, and paidPrice and
 * quantity are Strings while other amounts are Double.
 */
class ProductModel(
    var code: String,
    val price: Double,
    val name: String,
    val codeName: String,
    val kindCode: String,
    val  picturePath : String,  //URL
    val  snCode : String,    //终端SN码
    val  id : String,
    val  pointPrice : Double,   //产品所需抵扣积分
    val  acceptDate : String,
    val  acceptTime : String,
    val  attribute : String,
    val  buyerId : String,
    val  costPrice : Double,  //成本价格
    val  dealPrice : Double,
    val  deatailUrl : String,
    val  details : String,
    val  ean : String,
    val  exhibition : String,
    val  finishTime : String,
    val  lot : String,
    val  masterOrderCode : String,
    val  orderStatus : String,
    val  outline : String,
    val  paidPrice : String,    //已付金额
    val  points : Double,   //积分抵现
    val  productId : String,
    val  quantity : String,
    val  relation : String,
    val  sellerId : String,
    val  shopId : String,
    val  statusDesc : String,
    val  subOrderCode : String,
    val  version : String,
    val  warranty : Boolean
):BaseModel(),Serializable{
}
