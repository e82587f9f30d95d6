package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

//交接班-交接记录-详情
class HandoverRecordDetailModel(
    //交接班班次订单
    val handoverOrder: HandoverRecordModel,
    //交接详情
    val detailList: MutableList<HandoverRecordDetailListModel>,
    //交接服务记录
    val recordList: MutableList<HandoverRecordListModel>,
) : BaseModel()
