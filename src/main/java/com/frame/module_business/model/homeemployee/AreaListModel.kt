/*
 * Immutable area entry whose code, level and name are all plain strings.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class AreaListModel(
    val code: String,
    val level: String,
    val name: String
):BaseModel()
