/*
 * Shows the paged list of purchase records. initEventAndData sets the title, creates the adapter,
 * routes row taps to the detail fragment and starts the first refresh. Each time the base class
 * asks for data, getListData passes the current page to the view model. initObserver feeds every
 * result it publishes into setListData. Two EventBus codes trigger a fresh reload.
 */
package com.bribefen.module_home_employee.purchase.record

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseListFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.model.homeemployee.PurchaseListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class PurchaseRecordFragment:BaseListFragment<PurchaseRecordViewModel>() {

    /**
     * Assigned in initEventAndData. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: PurchaseRecordAdapter

    override fun getViewModel(): PurchaseRecordViewModel {
        return PurchaseRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }


    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"采购记录")

        // 类型
        // The default applies when the argument is missing; with no arguments at all, type is
        // null.
        var type = arguments?.getString("type", "type_purchase_record")


        mAdapter = PurchaseRecordAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        // 采购记录详情
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var model = adapter.data[position] as PurchaseListModel

            when (view.id) {
                // The detail screen receives the same type this screen got, which may be null, and
                // the tapped row's applyCode as order_code.
                R.id.layout_parent -> {
                    var bundle = Bundle()
                    bundle.putString("type", type)
                    bundle.putString("order_code", model.applyCode)
                    Router.navToFragment("/module_home_employee/fragment/PurchaseRecordDetailFragment", bundle)
                }
            }
        }


        // The refresh layout is handed to the base class before autoRefresh starts the first load.
        setRefreshListener(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mPurchaseRecordListData?.observe(this, Observer { it ->
            setListData(mAdapter, it)
        })
    }

    /**
     * page is the base class's page counter, forwarded unchanged. Results arrive through
     * mPurchaseRecordListData.
     */
    override fun getListData() {
        mViewModel?.getPurchaseRecordPage(page)
    }

    /**
     * Returning true is what makes onEventBus receive events for this fragment.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)

        // Only these two event codes reload the list. Every other event goes to the base handler
        // alone.
        if (event?.code == EventBusEvent.STORE_ARRIVE_SUCCESS ||
                event?.code == EventBusEvent.SALES_RETURN_SUCCESS){
            // 刷新采购记录列表
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }
    }

}
