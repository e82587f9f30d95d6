/*
 * Shows the paged list of verification records inside a pull-to-refresh layout. initEventAndData
 * creates the adapter, wires the refresh listener and starts an automatic refresh. getListData
 * asks the view model for the current page, and the LiveData observer passes each result to
 * setListData together with mAdapter.
 */
package com.bribefen.module_home_employee.verification.record

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseListFragment
import com.frame.module_base.common.EventBusEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class VerificationRecordFragment : BaseListFragment<VerificationRecordViewModel>() {
    private lateinit var mAdapter: VerificationRecordAdapter

    override fun getViewModel(): VerificationRecordViewModel {
        return VerificationRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        mAdapter = VerificationRecordAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        setRefreshListener(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        // The observer is tied to the fragment's own lifecycle, and it hands null results on to
        // setListData unchanged.
        mViewModel?.mSalesRecordListData?.observe(this, Observer {
            setListData(mAdapter, it)
        })
    }

    override fun getListData() {
        mViewModel?.querySalesRecord(page)
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // Only CANCEL_VERIFICATION_SUCCESS reloads the list. A null event or any other code does
        // nothing beyond the base handling.
        if (event?.code == EventBusEvent.CANCEL_VERIFICATION_SUCCESS) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
