/*
 * One tracking step within LogisticModel.list, holding datetime, remark and zone strings.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class LogisticListModel(
    val datetime: String,
    val remark: String,
    val zone: String
):BaseModel()
