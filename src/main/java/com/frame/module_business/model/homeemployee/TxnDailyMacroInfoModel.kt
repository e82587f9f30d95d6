/*
 * Holds nullable string values for one record; only cntA is a var, so it alone can be reassigned
 * after construction, which changes equals and hashCode.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class TxnDailyMacroInfoModel constructor(
    val amtA: String?,
    val amtB: String?,
    var cntA: String?,
    val cntB: String?,
    val pose: String?,
    val sid: String?,
    val sort: String?,
    val suit: String?,
    val tag: String?,
    val uid: String?
):BaseModel()
