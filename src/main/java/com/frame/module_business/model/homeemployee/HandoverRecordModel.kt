package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

//交接班-交接记录
data class HandoverRecordModel(
    val confirmName: String,//接班人
    val confirmPhone: String,//接班人手机号
    val confirmTime: String,//接班时间
    val confirmUid: String,//接班人员id
    val confirmAlias: String,//接班人员别名

    val day: String,//日期
    val deff: String,//时长
    val handoverOrderId: String,//班次订单
    val shopId: String,//门店id
    val status: String,//状态
    val submitName: String,//交班人
    val submitPhone: String,//交班人手机号
    val submitTime: String,//交班时间
    val submitUid: String,//交班人员id
    val submitAlias: String,//交班人员别名

) : BaseModel()
