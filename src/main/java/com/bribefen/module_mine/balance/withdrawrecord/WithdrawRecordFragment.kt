/*
 * Shows withdrawal records in a pull-to-refresh list. The list is filled with blank
 * WithdrawRecordModel entries, the SmartRefreshLayout is handed to BaseListFragment's refresh
 * handling, and a refresh is started at once. The getListData and initObserver bodies are empty
 * here.
 */
package com.bribefen.module_mine.balance.withdrawrecord

import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.model.mine.WithdrawRecordModel
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_mine.R

class WithdrawRecordFragment :BaseListFragment<WithdrawRecordViewModel>() {

    override fun getViewModel(): WithdrawRecordViewModel? {
        // Returns a fresh view model on each call.
        return WithdrawRecordViewModel()
    }

    override fun getLayoutId() = R.layout.fragment_refresh_list

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "提现记录")

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val dataList = ArrayList<WithdrawRecordModel>()

        // The range 0..10 is inclusive, so this adds eleven entries.
        for (i in 0..10){
            dataList.add(WithdrawRecordModel())
        }


        val adapter = WithdrawRecordAdapter(dataList)

        recyclerView.adapter = adapter


        var smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The listener is registered before autoRefresh below, so the refresh that autoRefresh
        // starts reaches it.
        setRefreshListener(smartRefreshLayout)

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

    }

    override fun initObserver() {

    }

    override fun getListData() {

    }

}
