/*
 * Shows the balance screen: it hides the navigation bar, binds clicks for back and three text
 * entries, and routes each click either to finish() or to the withdraw, withdraw-record or
 * income-record fragment path.
 */
package com.bribefen.module_mine.balance

import android.view.View
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.fragment_balance.*

class BalanceFragment : BaseMVVMFragment<BalanceViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_balance
    }

    override fun getViewModel(): BalanceViewModel {
        return BalanceViewModel()
    }

    override fun initEventAndData() {
        //隐藏导航栏
        ViewUtil.setNavigationBarGone(mActivity)
        // The fragment itself is the listener for all four views, so every tap on them lands in
        // onClick.
        ViewUtil.viewBindOnClick(
            this, iv_back, tv_withdraw, tv_withdraw_record, tv_income_record
        )
    }

    override fun onClick(v: View?) {
        // Views are matched by reference, and a tap on any other view does nothing.
        if (v == iv_back) {
            finish()
        } else if (v == tv_withdraw) {
            Router.navToFragment("/module_mine/fragment/WithdrawFragment")
        } else if (v == tv_withdraw_record) {
            Router.navToFragment("/module_mine/fragment/WithdrawRecordFragment")
        } else if (v == tv_income_record) {
            Router.navToFragment("/module_mine/fragment/IncomeRecordFragment")
        }
    }

    override fun initObserver() {
    }

}
