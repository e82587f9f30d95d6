/*
 * Shows the paged list of refund approval records for the current shop inside a pull-to-refresh
 * list. getListData asks the view model for the current page, and the observer in initObserver
 * passes the returned LiveData to setListData together with the adapter. The observer uses
 * mAdapter, which is a lateinit field set only in initEventAndData, so data must not arrive before
 * that method has run. Tapping a row opens the record's detail screen.
 */
package com.bribefen.module_home_employee.aftersale.record

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.model.homeemployee.AfterSaleRecordModel
import com.frame.module_business.router.Router
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class AfterSaleRecordChildFragment : BaseListFragment<AfterSaleRecordViewModel>() {

    private lateinit var mAdapter: AfterSaleRecordAdapter

    override fun getViewModel() = AfterSaleRecordViewModel()

    override fun getLayoutId() = R.layout.fragment_refresh_list

    override fun initEventAndData() {
        mAdapter = AfterSaleRecordAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // Only clicks on layout_parent, the view the adapter registers, reach this listener. The
        // detail fragment receives the record's orderCode under "order_code" and its refundType
        // under "type".
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemData = adapter.getItem(position) as AfterSaleRecordModel
            when (view.id) {
                R.id.layout_parent -> {
                    Bundle().apply {
                        putString("order_code", itemData.orderCode)
                        putString("type", itemData.refundType)
                    }.let {
                        Router.navToFragment("/module_home_employee/fragment/AfterSaleRecordDetailFragment", it)
                    }
                }
            }
        }
        // The listener is registered before autoRefresh is called, so the first automatic refresh
        // is delivered to it.
        setRefreshListener(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mRefundApprovalListData?.observe(this, { setListData(mAdapter, it) })
    }

    override fun getListData() {
        // Only the page is passed, so refundType and orderCode keep their empty defaults and are
        // left out of the request.
        mViewModel?.getRefundApprovalList(page)
    }

}
