/*
 * Lists income records: it fills the adapter with default models, then hooks up pull-to-refresh
 * and starts a refresh at once.
 */
package com.bribefen.module_mine.balance.incomerecord

import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.model.mine.IncomeRecordModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.fragment_refresh_list.*

class IncomeRecordFragment : BaseListFragment<IncomeRecordViewModel>() {

    override fun getViewModel(): IncomeRecordViewModel {
        return IncomeRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        //设置头部标题
        ViewUtil.setNavigationBarTitle(mActivity, "收益记录")

        val dataList = mutableListOf<IncomeRecordModel>()
        // 0..10 is inclusive, so eleven default models are added.
        for (index in 0..10) {
            val incomeRecordModel = IncomeRecordModel()
            dataList.add(incomeRecordModel)
        }
        val mAdapter = IncomeRecordAdapter(dataList)
        recyclerView.adapter = mAdapter

        // The refresh listener is set first, and then autoRefresh() starts a refresh on the same
        // layout.
        setRefreshListener(smartRefreshLayout)
        smartRefreshLayout.autoRefresh()
    }

    override fun getListData() {
    }

    override fun initObserver() {
    }

}
