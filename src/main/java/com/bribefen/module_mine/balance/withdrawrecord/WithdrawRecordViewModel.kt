/*
 * Empty view model that supplies the type BaseListFragment is declared with.
 */
package com.bribefen.module_mine.balance.withdrawrecord

import com.frame.module_base.base.mvvm.BaseViewModel

class WithdrawRecordViewModel :BaseViewModel()
