/*
 * Shows the paged list of guarantee records. It creates the adapter with an empty list, wires the
 * refresh layout and triggers an auto refresh. Page requests go through the view model, and each
 * list it posts is handed to setListData with this adapter.
 */
package com.bribefen.module_home_employee.aftersale.guaranteerecord

import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class GuaranteeRecordFragment : BaseListFragment<GuaranteeRecordViewModel>() {
    /**
     * Lateinit and assigned only in initEventAndData, so the observer callback that reads it
     * throws if data arrives before that method has run.
     */
    private lateinit var mAdapter: GuaranteeRecordAdapter

    override fun getViewModel(): GuaranteeRecordViewModel = GuaranteeRecordViewModel()

    override fun getLayoutId() = R.layout.fragment_refresh_list

    override fun initEventAndData() {
        mAdapter = GuaranteeRecordAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        setRefreshListener(requireView().findViewById(R.id.smartRefreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mWarrantyListData?.observe(this, {
            setListData(mAdapter, it)
        })
    }

    override fun getListData() {
        mViewModel?.getWarrantyList(page)
    }

}
