/*
 * Shows a paged, pull-to-refresh list of coupon records for the current shop. The base list
 * fragment drives paging: on refresh or load-more it calls getListData with its page counter. The
 * view model then posts that page to LiveData, and the observer hands it to setListData. The list
 * also refreshes when the detail screen broadcasts a successful return over the event bus.
 */
package com.bribefen.module_home_employee.coupon.record

import com.frame.module_base.base.BaseListFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.model.homeemployee.CouponListModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R
import androidx.recyclerview.widget.RecyclerView

class CouponRecordFragment : BaseListFragment<CouponRecordViewModel>() {

    private lateinit var mAdapter:CouponRecordAdapter

    override fun getViewModel(): CouponRecordViewModel {
        return CouponRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        //适配器
        mAdapter = CouponRecordAdapter(ArrayList<CouponListModel>())
        // The adapter must be attached before autoRefresh below starts the first load, because the
        // observer writes into mAdapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        setRefreshListener(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mVirGoodsRecordListData?.observe(this){
            // A failed request also arrives here, as null, so the base class gets to handle the
            // error page too.
            setListData(mAdapter,it)
        }
    }

    override fun getListData() {
        mViewModel?.queryVirGoodsRecord(page)
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true is what lets onEventBus below receive the return-success event.
        return true
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        if (event?.code == EventBusEvent.COUPON_SALES_RETURN_SUCCESS){
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }
    }
}
