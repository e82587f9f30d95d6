/*
 * Shows the current shop's sales return records in a paged, pull-to-refresh list. The base list
 * fragment calls getListData with its current page, and the view model loads that page. The
 * observer then hands the resulting list, which is null on error, to setListData together with the
 * adapter. A SALES_RETURN_LOGISTIC_SUCCESS event from the event bus starts a new refresh so that
 * changed statuses appear.
 */
package com.bribefen.module_home_employee.salesreturn.record

import androidx.lifecycle.Observer
import com.frame.module_base.base.BaseListFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.model.homeemployee.ShopReturnListModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_refresh_list.*
import java.util.ArrayList

class SalesReturnRecordFragment : BaseListFragment<SalesReturnRecordViewModel>() {

    private lateinit var mAdapter: SalesReturnRecordAdapter

    override fun getViewModel(): SalesReturnRecordViewModel {
        return  SalesReturnRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "退货记录")
        // The adapter starts empty, and rows arrive only through setListData.
        mAdapter = SalesReturnRecordAdapter(ArrayList())
        recyclerView?.adapter = mAdapter
        setRefreshListener(smartRefreshLayout)
        // The first load starts here, so the refresh listener has to be set before this call.
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mShopReturnListData?.observe(this, Observer<List<ShopReturnListModel>> { list ->
            setListData(mAdapter, list)
        })
    }

    override fun getListData() {
        mViewModel?.getShopReturnPage(page)
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when(event?.code){
            // 退货记录需要刷新
            EventBusEvent.SALES_RETURN_LOGISTIC_SUCCESS->{
                smartRefreshLayout?.autoRefresh()
            }
        }
    }

    /**
     * Returning true is what lets onEventBus receive the refresh event.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
