/*
 * Holds one record with a Long count and a nested kind object, marked Serializable.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

/**
 * Java serialization also writes kind, so SampleScrapDetailKind must itself be Serializable.
 */
data class SampleScrapDetail(
    val id: String,
    val kindCode: String,
    val kindName: String,
    val num: Long,
    val picturePath: String,
    val scrapCode: String,
    val kind: SampleScrapDetailKind
) : BaseModel(),Serializable
