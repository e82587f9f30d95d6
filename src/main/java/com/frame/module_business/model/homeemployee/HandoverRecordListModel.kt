package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

//交接班-交接记录-详情-交接记录
data class HandoverRecordListModel(
    val createTime:String,//创建记录时间

    val fromName: String,//负责人
    val fromPhone: String,//负责人手机号

    val fromUid: String,//发起人员id
    val fromAlias: String,//发起人员别名

    val handoverOrderId: String,//订单id
    val id: String,//表id
    val shopId: String,//门店id
    val toName: String,//接班人
    val toPhone: String,//接班人手机号
    val toUid: String,//接班人员id
    val type: String,//类型

    val typeDesc: String//类型描述

) : BaseModel()
