/*
 * Holds a product with its stock and line figures, plus a buy count and selection flag that can
 * change.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * Only buyCount and isSelected are var; isSelected starts false unless given.
 */
data class StoreModel(var buyCount: Long, var isSelected: Boolean = false, val product: Product, val realStorageNum: Long, val storageNum: Long,
                                val stockLine: Long, val warnLine: Long) : BaseModel(), Serializable
