/*
 * Runs the shift handover screen. It shows the current user's name and phone, the staff list from
 * HandoverViewModel, and a marker while handover orders wait for confirmation. "Deliver" navigates
 * to staff selection with type "handover_delivery". "Receive" sets isClickReceive and refetches;
 * the observer then opens the first waiting order or shows a dialog saying there is none. A
 * HANDOVER_RECEIVE_SUCCESS event hides the marker, and the right-hand navigation button opens the
 * handover records.
 */
package com.bribefen.module_home_employee.handover

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.handover.staff.StaffAdapter

class HandoverFragment : BaseMVVMFragment<HandoverViewModel>(), View.OnClickListener {

    /**
     * Only the receive tap sets this flag, and nothing here clears it. After that tap, every later
     * list result also runs the receive branch in the observer.
     */
    private var isClickReceive = false
    private lateinit var mAdapter: StaffAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_handover
    }

    override fun getViewModel(): HandoverViewModel {
        return HandoverViewModel()
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "交接班")
        ViewUtil.setNavigationBarRightClickListener(mActivity, "交接记录", View.OnClickListener {
            Router.navToFragment("/module_home_employee/fragment/HandoverRecordFragment")
        })

        ViewUtil.viewBindOnClick(this,
            requireView().findViewById<TextView>(R.id.tv_delivery),
            requireView().findViewById<LinearLayout>(R.id.layout_receive))

        requireView().findViewById<TextView>(R.id.tv_name)?.text = ProjectUtil.getName()
        requireView().findViewById<TextView>(R.id.tv_phone)?.text = ProjectUtil.getPhone()

        mAdapter = StaffAdapter(ArrayList())

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        // The first load runs with isClickReceive false, so it only updates the marker and the
        // staff list.
        getData()
    }

    private fun getData() {
        mViewModel?.queryStaffHandoverList()
    }

    override fun initObserver() {
        mViewModel?.mStaffHandoverListData?.observe(this, Observer {
            it?.let {
                // INVISIBLE keeps the marker's layout space, whereas the event-bus handler uses
                // GONE.
                if (it.waitConfirmOrder == null || it.waitConfirmOrder.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_point)?.visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_point)?.visibility = View.VISIBLE
                }

                // setNewData replaces the adapter's whole list with the staff from this response.
                mAdapter.setNewData(it.staffList)
                if (isClickReceive) {
                    if (it.waitConfirmOrder == null || it.waitConfirmOrder.isEmpty()) {
                        DialogUtil.showCustomSimpleDialog(mActivity,"当前没有交班申请")
                    } else {
                        // Only the first waiting order is opened; any others stay pending until a
                        // later receive.
                        val item = it.waitConfirmOrder[0]
                        val bundle = Bundle()
                        bundle.putSerializable("object", item)
                        Router.navToFragment("/module_home_employee/fragment/ReceiveFragment", bundle)
                    }
                }
            }
        })
    }

    /**
     * The clicked view is matched by identity against views looked up again from the fragment's
     * root, so only the two views bound above react.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<TextView>(R.id.tv_delivery) -> {
                val bundle = Bundle()
                bundle.putString("type", "handover_delivery")
                Router.navToFragment("/module_home_employee/fragment/SelectStaffFragment", bundle)
            }
            // Receive does not navigate directly; it waits for fresh data, so the pending-order
            // check uses the latest server result.
            requireView().findViewById<LinearLayout>(R.id.layout_receive) -> {
                isClickReceive = true
                getData()
            }
        }
    }

    /**
     * Returning true opts this fragment into event-bus delivery, which onEventBus below depends
     * on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * The base handler runs first, and then only the handover-receive-success code is handled
     * here.
     */
    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        if (event?.code == EventBusEvent.HANDOVER_RECEIVE_SUCCESS) {
            requireView().findViewById<TextView>(R.id.tv_point)?.visibility = View.GONE
        }
    }
}
