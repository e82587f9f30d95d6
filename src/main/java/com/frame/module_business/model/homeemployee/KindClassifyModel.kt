/*
 * Immutable kind classification record of codes, names and a picture path, where only type may be
 * null.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class KindClassifyModel(
    val kindCode: String,
    val kindName: String,
    val picturePath: String,
    val productName: String,
    val type: String?,
    val typeName: String
) : BaseModel()
