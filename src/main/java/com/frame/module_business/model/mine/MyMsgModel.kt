/*
 * Immutable data holder for one message entry, carried as a BaseModel subtype.
 */
package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

data class MyMsgModel (
    val alert: String,
    val cTime: String,
    val id: String,
    val tag: String,
    val title: String
) : BaseModel()
