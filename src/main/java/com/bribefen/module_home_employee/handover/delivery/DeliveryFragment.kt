/*
 * Shows the handover screen, with the current user's name and alias next to those of the receiving
 * staff member passed in the arguments. Loads the shop's store items through the view model and
 * splits them by product nature into three lists. Confirming asks the view model to create a
 * handover order, and its reply message appears in a dialog that closes the screen. Choosing to
 * change staff opens a picker, and a change-staff event closes this screen.
 */
package com.bribefen.module_home_employee.handover.delivery

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.homeemployee.StaffModel
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_delivery.*

class DeliveryFragment : BaseMVVMFragment<DeliveryViewModel>(), View.OnClickListener {

    // Each adapter is built over one of the three data lists below and later refreshed with that
    // same list through setNewData.
    private lateinit var mAdapter: DeliveryAdapter
    private lateinit var mSampleAdapter: DeliveryAdapter
    private lateinit var  mOthersAdapter: DeliveryAdapter

    // These lists belong to the fragment and are handed to the adapters, so they are cleared and
    // refilled in place rather than replaced.
    private val mInventoryData: MutableList<StoreModel> = mutableListOf()
    private val mSampleData: MutableList<StoreModel> = mutableListOf()
    private val mOthersData: MutableList<StoreModel> = mutableListOf()

    private var staffModel: StaffModel? = null

    override fun getViewModel() = DeliveryViewModel()

    override fun getLayoutId() = R.layout.fragment_delivery

    override fun isRegisterEventBus() = true

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(
            mActivity,
            "交班"
        )
        ViewUtil.viewBindOnClick(
            this, tv_change, tv_cancel, tv_confirm)
        // The cast is to a non-null type, so a missing "object" argument throws here, and the
        // later non-null assertions on staffModel depend on this.
        staffModel = arguments?.getSerializable("object") as StaffModel

        tv_name_1?.text = ProjectUtil.getName()
        tv_name_2?.text = staffModel!!.name
        tv_phone_1?.text = ProjectUtil.getAlias()
        tv_phone_2?.text = staffModel!!.alias

        mAdapter = DeliveryAdapter(mInventoryData)
        recyclerView?.adapter = mAdapter

        mSampleAdapter = DeliveryAdapter(mSampleData)
        rv_sample?.adapter = mSampleAdapter

        mOthersAdapter = DeliveryAdapter(mOthersData)
        rv_other?.adapter = mOthersAdapter

        // Results come back asynchronously through the mQueryStoreListData observer set up in
        // initObserver.
        mViewModel?.queryStore()
    }

    override fun initObserver() {
        mViewModel?.mQueryStoreListData?.observe(this, Observer<List<StoreModel>> {
            // The view model posts null on a failed query, so a failure keeps the lists from the
            // previous load.
            it?.let {
                // Clearing first stops items from repeating when the LiveData emits again. For
                // example, natures "1", "2" and "5" put one item in each of the three lists.
                mInventoryData.clear()
                mSampleData.clear()
                mOthersData.clear()

                // Split by product nature: "1" inventory, "2" sample, anything else other
                it.forEach { model ->
                    when (model.product.nature) {
                        "1" -> mInventoryData.add(model)
                        "2" -> mSampleData.add(model)
                        else -> mOthersData.add(model)
                    }
                }
                mAdapter.setNewData(mInventoryData)
                mSampleAdapter.setNewData(mSampleData)
                // Only the "other" section is hidden when it has no items; the inventory and
                // sample lists stay visible even when they are empty.
                if (mOthersData.isEmpty()) {
                    tv_other?.visibility = View.GONE
                    rv_other?.visibility = View.GONE
                } else {
                    tv_other?.visibility = View.VISIBLE
                    rv_other?.visibility = View.VISIBLE
                    mOthersAdapter.setNewData(mOthersData)
                }
            }
        })

        mViewModel?.mCreateHandoverOrderData?.observe(this, Observer {
            // The posted string is the server's reply message, and the dialog's callback closes
            // the screen.
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_change -> {
                val bundle = Bundle().apply {
                    putString("type", "handover_delivery")
                }
                Router.navToFragment("/module_home_employee/fragment/SelectStaffFragment", bundle)
            }
            tv_cancel -> finish()
            // This sends the receiving staff member's uid, which relies on the argument read in
            // initEventAndData.
            tv_confirm -> mViewModel?.createHandoverOrder(staffModel!!.uid)
        }
    }

    override fun onEventBus(mEvent: EventBusEvent?) {
        super.onEventBus(mEvent)
        when (mEvent?.code) {
            // Any other event code is ignored here beyond what the base class does.
            EventBusEvent.HANDOVER_CHANGE_STAFF -> finish()
        }
    }
}
