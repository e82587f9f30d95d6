/*
 * Empty view model handed to WithdrawFragment through getViewModel().
 */
package com.bribefen.module_mine.balance.withdraw

import com.frame.module_base.base.mvvm.BaseViewModel

class WithdrawViewModel : BaseViewModel() {

}
