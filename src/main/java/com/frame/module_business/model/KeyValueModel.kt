/*
 * Pairs a required key with an optional value and two mutable, nullable flags.
 */
package com.frame.module_business.model

import com.frame.module_base.base.BaseModel

class KeyValueModel(
    val key: String,
    val value: String?,
    var valueColor: Int? = -1,
    var valueIsBig:Boolean? = false
) :
    BaseModel()
