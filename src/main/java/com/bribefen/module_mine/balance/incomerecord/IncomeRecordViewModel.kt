/*
 * Empty view model handed to IncomeRecordFragment through getViewModel().
 */
package com.bribefen.module_mine.balance.incomerecord

import com.frame.module_base.base.mvvm.BaseViewModel

class IncomeRecordViewModel : BaseViewModel() {

}
