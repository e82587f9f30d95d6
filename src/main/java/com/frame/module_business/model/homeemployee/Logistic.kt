/*
 * Immutable logistics record holding carrier code and name, tracking number, status, type, remark
 * and query statistics.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * Implementing Serializable lets a whole instance be stored, for example as a Bundle extra.
 */
data class Logistic(
    val id: String,
    val lastQueryTime: String,//最后查询时间
    val logisticCom: String,//物流公司编码
    val logisticComName: String,//物流公司名称
    val logisticNo: String,//物流编号
    val logisticStatus: String,//物流状态
    val logisticType: String,//物流类型
    val queryCount: Long,//查询次数
    val remark: String,//物流内容
    val type: String//后台json类型
) : BaseModel(), Serializable
