/*
 * Loads the staff who can take over a handover and acts on the one the user taps. What the tap
 * does depends on the "type" argument. For delivery, it broadcasts a staff-change event and opens
 * DeliveryFragment with the chosen StaffModel. For transfer, it confirms with a dialog and then
 * asks HandoverViewModel to transfer the order. HandoverViewModel answers through LiveData, which
 * initObserver watches: one feed fills the list and ends the refresh, and the other reports the
 * transfer result.
 */
package com.bribefen.module_home_employee.handover.staff

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.homeemployee.StaffModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.handover.HandoverViewModel
import java.util.ArrayList

/**
 * 选择接班员工  SelectStaffFragment
 */
class SelectStaffFragment : BaseMVVMFragment<HandoverViewModel>() {

    private var mType: String ="" //获取当前Type
    private var handoverOrderId: String ="" //交班单id
    private lateinit var mAdapter: StaffAdapter


    override fun getViewModel(): HandoverViewModel {
        return HandoverViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_staff
    }


    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"选择接班员工")

        // If the "type" key is absent, the screen takes the delivery path.
        mType = arguments?.getString("type", "handover_delivery")!!
        handoverOrderId = arguments?.getString("order_id").toString()

        // The adapter starts empty and is attached before the auto-refresh, so the list data has
        // somewhere to land.
        mAdapter = StaffAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter


        // Only layout_parent is registered as a clickable child in StaffAdapter, so this is the
        // single view id that gets handled here.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var model : StaffModel = adapter.getItem(position) as StaffModel
            when(view.id){

                R.id.layout_parent ->{
                    // A type matching neither branch makes the tap do nothing.
                    when(mType){
                        "handover_delivery" -> {
                            // The event is sent before this screen navigates and closes itself.
                            EventBusEvent.sendEventBus(EventBusEvent.HANDOVER_CHANGE_STAFF)
                            var bundle = Bundle()
                            // DeliveryFragment receives the selected staff under the "object" key.
                            bundle.putSerializable("object",model)
                            Router.navToFragment("/module_home_employee/fragment/DeliveryFragment", bundle)
                            finish()
                        }
                        "handover_care_of" -> {

                            DialogUtil.showCustomSimpleDialog(mActivity,"温馨提示","确定转交给该员工吗？","确定","取消",false,
                                {
                                    // The transfer request is sent only after the user confirms,
                                    // using the order id from the arguments and the staff member's
                                    // uid.
                                    mViewModel?.transferHandoverOrder(handoverOrderId,model.uid)
                                })

                        }
                    }
                }


            }

        }

        // The list is loaded in one go, so load-more is turned off and only pull-to-refresh
        // reloads it.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            getListData()
        }
        // autoRefresh fires the refresh listener, which makes the first staff query when the
        // screen opens.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {

        // Each list result stops the refresh spinner and replaces all rows with the returned staff
        // list.
        mViewModel?.mStaffHandoverListData?.observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            mAdapter.setNewData(it?.staffList)
        })


        mViewModel?.mTransferHandoverOrderData?.observe(this, Observer {

            // The emitted result is shown in a dialog. When the user confirms it, a success event
            // is sent and the screen closes.
            DialogUtil.showCustomSimpleDialog(mActivity,it){
                EventBusEvent.sendEventBus(EventBusEvent.HANDOVER_RECEIVE_SUCCESS)
                finish()
            }

        })


    }

    private fun getListData(){

        mViewModel?.queryStaffHandoverList()


    }

}
