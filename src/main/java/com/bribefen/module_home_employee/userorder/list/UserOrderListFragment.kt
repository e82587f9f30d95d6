/*
 * Shows the orders found for a phone number and SMS code passed in the fragment arguments. Setup
 * reads both values, attaches an empty adapter, routes row clicks to the detail screen and starts
 * a refresh. getListData requests the current page with the stored phone and code. Whatever the
 * view model posts to mSalesRecordListData, including null on error, is handed to setListData
 * together with the adapter.
 */
package com.bribefen.module_home_employee.userorder.list

import android.os.Bundle

import androidx.lifecycle.Observer

import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_refresh_list.*

class UserOrderListFragment : BaseListFragment<UserOrderListViewModel>() {

    private var phone = ""
    private var smsCode = ""
    private lateinit var mAdapter: UserOrderListAdapter

    override fun getViewModel(): UserOrderListViewModel {
        return UserOrderListViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "用户订单")
        // The !! makes a missing argument throw, so this fragment must be opened with both phone
        // and smsCode, as QueryOrderFragment does.
        phone = arguments?.getString("phone")!!
        smsCode = arguments?.getString("smsCode")!!
        mAdapter = UserOrderListAdapter(ArrayList())

        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as VerificationModel
            when (view.id) {
                R.id.layout_parent -> {
                    // The phone and SMS code are forwarded with the order code, so the detail
                    // screen gets the same credentials used for this list.
                    val bundle = Bundle()
                    bundle.putString("order_code", item.masterOrderCode)
                    bundle.putString("phone", phone)
                    bundle.putString("smsCode", smsCode)
                    Router.navToFragment("/module_home_employee/fragment/UserOrderDetailFragment", bundle)
                }
            }
        }

        // The listener is registered before autoRefresh so that the first load also goes through
        // it.
        setRefreshListener(smartRefreshLayout)
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mSalesRecordListData?.observe(this, Observer<List<VerificationModel>?> {
            setListData(mAdapter, it)
        })
    }

    override fun getListData() {
        mViewModel?.querySalesBySmsCode(page, phone, smsCode)
    }
}
