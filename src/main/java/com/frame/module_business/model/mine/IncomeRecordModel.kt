/*
 * Declares no fields of its own; it only extends BaseModel.
 */
package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

class IncomeRecordModel : BaseModel()
