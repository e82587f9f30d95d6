/*
 * Pairs a TxnDailyMacroInfoModel with a KindClassifyModel that callers must treat as nullable.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

class PerformanceDetailModel (
    val txnDailyMacroInfoModel: TxnDailyMacroInfoModel,
    val kindClassifyModel: KindClassifyModel?
):BaseModel()
