/*
 * Immutable holder for one detail row; every field, including amount, is a String.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * Because amount is a String, any arithmetic on it needs parsing first.
 */
data class TransformDetailListModel(val amount: String, val eanCode: String, val id: String, val kindCode: String,
                              val kindName: String,
                              val operateCode: String,
                              val picturePath: String, val snCode: String) : BaseModel()
