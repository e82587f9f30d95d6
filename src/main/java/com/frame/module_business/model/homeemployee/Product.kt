package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

//name	有	string	商品名称
//productcode	有	string	商品编码
//category	有	string	大类别名称
//typeName	有	string	小类别名称
//categoryid	有	string	大类别id
//type	有	string	小类别id
//createtime	有	string	导入时间
//costPrice	有	string	成本价
//secondattr	有	string	是否是二供商品
//secondattrId	有	string	二供id
//price 	有	string	售卖价
//picturePath	有	string	图片地址
//nature	有	string	商品属性
data class Product(
        val nature:String,
        val category:String,
        val categoryId:String,
        val createTime:String,
        val name:String,
        val productCode:String,
        val secondAttr:String,
        val secondAttrId:String,
        val type:String,
        val typeName:String,
        val picturePath:String,
        val costPrice:String,
        val price:String,
        val factoryStorageNum:Long

        ):BaseModel(), Serializable
