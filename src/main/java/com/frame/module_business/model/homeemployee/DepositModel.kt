package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

//保证金
data class DepositModel(
    val canCancelSurety: String,
    val canRefund: String,
    val peBalCur: String,
    val yjBalCur: String,
    val yjBalIng: String,
    val yjTotal: String
):BaseModel()
