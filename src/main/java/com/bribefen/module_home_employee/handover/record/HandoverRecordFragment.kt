/*
 * Shows the current shop's paged handover records in a pull-to-refresh list and opens a record's
 * detail screen on tap. initEventAndData creates the adapter, attaches it, wires the click and
 * refresh listeners and then triggers an automatic refresh. The base list fragment calls
 * getListData with its page counter, the view model loads that page, and the observer passes the
 * rows back to setListData. An EventBus cancel-success event reloads the list.
 */
package com.bribefen.module_home_employee.handover.record

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.frame.module_base.base.BaseListFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.model.homeemployee.HandoverRecordModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

/**
 * 交接记录
 */
class HandoverRecordFragment : BaseListFragment<HandoverRecordViewModel>() {

    /**
     * Assigned in initEventAndData; the observer lambda reads it, so it must be set before the
     * first list result arrives.
     */
    private lateinit var mAdapter : HandoverRecordAdapter

    override fun getViewModel(): HandoverRecordViewModel = HandoverRecordViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_refresh_list

    override fun initObserver() {
        mViewModel?.mHandoverOrderListData?.observe(this,Observer<List<HandoverRecordModel>?> {
            setListData(mAdapter,it)
        })
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"交接记录")
        mAdapter = HandoverRecordAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        //点击详情
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast holds because this adapter only ever holds HandoverRecordModel rows.
                val data = adapter.getItem(position) as HandoverRecordModel
                when(view.id){
                    R.id.layout_parent->{
                        val bundle = Bundle()
                        // The record id is passed to the routed detail fragment under the key
                        // "order_id".
                        bundle.putString("order_id",data.handoverOrderId)
                        Router.navToFragment("/module_home_employee/fragment/HandoverRecordDetailFragment",bundle)
                     }
                }
            }
        })
        setRefreshListener(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        // autoRefresh fires the layout's refresh callback, so the listener must be set on the line
        // above before this call.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()//自动刷新
    }

    override fun getListData() {
        // page is kept by the base list fragment; the view model asks for 20 rows per page.
        mViewModel?.queryHandoverOrderList(page)
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when(event?.code){
            EventBusEvent.HANDOVER_CANCEL_SUCCESS->{
                // Cancelling a handover changes a record's status, so the list reloads to show it
                // as revoked.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()//自动刷新
            }
        }
    }
}
