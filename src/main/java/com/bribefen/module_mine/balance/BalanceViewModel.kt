/*
 * Empty view model handed to BalanceFragment through getViewModel().
 */
package com.bribefen.module_mine.balance

import com.frame.module_base.base.mvvm.BaseViewModel

class BalanceViewModel : BaseViewModel() {

}
