package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

/**
 * 描述：提现记录
 */
class WithdrawRecordModel : BaseModel()
