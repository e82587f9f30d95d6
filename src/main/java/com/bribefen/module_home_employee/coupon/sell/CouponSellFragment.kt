/*
 * Shows the sellable coupons in a two-column staggered grid with pull-to-refresh, and points the
 * title bar's right button to the verification records. Data moves in a loop: a refresh, first
 * started by autoRefresh during setup, calls the view model, and the view model's LiveData update
 * reaches the observer. The observer then ends the refresh animation and replaces the adapter's
 * data. The view model posts null on failure, so the observer also runs on errors and the refresh
 * animation stops in both cases.
 */
package com.bribefen.module_home_employee.coupon.sell

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_business.model.homeemployee.InventedProductListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.bribefen.module_home_employee.R

class CouponSellFragment: BaseMVVMFragment<CouponSellViewModel>(){
    override fun getViewModel(): CouponSellViewModel? {
        return CouponSellViewModel()
    }

    /**
     * Assigned in initEventAndData; the observer uses it, so it must be set before any list value
     * arrives or lateinit throws.
     */
    private lateinit var mAdapter: CouponSellAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "优惠券核销")
        ViewUtil.setNavigationBarRightClickListener(mActivity, "核销记录", {
            Router.navToFragment("/module_home_employee/fragment/VerificationRecordParentFragment")
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
        mAdapter = CouponSellAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // Load-more is off because the list request sends no paging keys, so there is no next page
        // to ask for.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getListData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mInventedProductListData?.observe(this, object : Observer<MutableList<InventedProductListModel>?> {
            override fun onChanged(it: MutableList<InventedProductListModel>?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                // Replaces the whole list on every refresh rather than appending to it.
                mAdapter.setNewData(it)
            }
        })
    }

    fun getListData() {
        mViewModel?.getInventedProductList()
    }
}
