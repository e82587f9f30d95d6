/*
 * Immutable pair of strings, pk and pv, built on BaseModel.
 */
package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

data class ConfigListModel(
    val pk: String,
    val pv: String
) : BaseModel()
