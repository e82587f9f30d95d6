/*
 * Shows the current shop's receive addresses in a pull-to-refresh list and lets the user pick,
 * edit, add or set one as default. Every reload goes through the refresh layout: its listener asks
 * the view model to query, and the list observer stops the spinner and replaces the adapter data.
 * A set-default tap calls the view model's update, whose message observer toasts and triggers
 * another refresh. An event-bus address update also triggers a refresh. Picking a row returns it
 * to the calling activity under the "object" extra and closes this screen.
 */
package com.bribefen.module_home_employee.purchase.addressselect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.extension.toast
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_select_address.*

class SelectAddressFragment : BaseMVVMFragment<SelectAddressViewModel>(), View.OnClickListener {
    override fun getViewModel() = SelectAddressViewModel()

    override fun getLayoutId() = R.layout.fragment_select_address

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"选择地址")
        ViewUtil.viewBindOnClick(this,tv_add)

        // mAdapter is lateinit, so it must be assigned here before the list observer first fires.
        mAdapter = SelectAddressAdapter(arrayListOf())
        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as ReceiveAddressModel
            when(view.id){
                R.id.layout_parent->{
                    val intent= Intent()
                    intent.putExtra("object",item)
                        // Sets RESULT_OK with the chosen address on the host activity, then
                        // finishes this screen.
                        mActivity.setResult(Activity.RESULT_OK,intent)
                        finish()
                }
                R.id.tv_edit->{
                    val bundle= Bundle()
                    // Sends the tapped address under the same "object" key. The add button opens
                    // the same route with no bundle.
                    bundle.putSerializable("object",item)
                    Router.navToFragment("/module_home_employee/fragment/AddAddressFragment",bundle)
                }
                R.id.tv_set_default->{
                    // Only sends the request; the list is reloaded once the update observer
                    // receives the server message.
                    mViewModel?.updateReceiveAddress(item)
                }
            }
        }

        // The query takes no paging parameters and returns the whole list, so load-more is turned
        // off.
        smartRefreshLayout?.setEnableLoadMore(false)
        smartRefreshLayout?.setOnRefreshListener {
            getListData()
        }
        // The first load also goes through the refresh listener, not a direct query.
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mAddressListData?.observe(this, Observer {
            // The view model posts null on query failure, so the spinner also stops when the
            // request fails.
            smartRefreshLayout?.finishRefresh()
            mAdapter.setNewData(it)
        })

        mViewModel?.mAddressUpdateData?.observe(this, Observer {
            toast(it)
            // Reloads so the rows show the new default and the changed set-default button states.
            smartRefreshLayout?.autoRefresh()
        })
    }

    private fun getListData() {
        mViewModel?.queryReceiveAddress()
    }

    override fun onClick(v: View?) {
        when(v){
            tv_add->{
                Router.navToFragment("/module_home_employee/fragment/AddAddressFragment")
            }
        }
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // Another screen reports a saved address, so the list is reloaded to include it.
        if(event?.code==EventBusEvent.UPDATE_RECEIVE_ADDRESS_SUCCESS){
            smartRefreshLayout?.autoRefresh()
        }
    }

    private lateinit var mAdapter: SelectAddressAdapter

    override fun isRegisterEventBus(): Boolean {
        // Returning true opts this fragment in to onEventBus delivery.
        return true
    }
}
