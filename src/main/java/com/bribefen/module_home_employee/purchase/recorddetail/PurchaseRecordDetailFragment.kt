/*
 * Shows one purchase order: a key-value summary of the order header and a list of shipment lines,
 * each with confirm-receipt, logistics and sales-return actions. Setup reads the order code and a
 * mode from the arguments and wires both adapters. It then calls getData, which asks the view
 * model for the header and the line list. The header observer rebuilds the summary rows and, from
 * the mode and the order status, shows the cancel bar or the review bar. Every action result sends
 * an event and opens a dialog whose callback reloads both requests, and a sales-return event
 * received here reloads them too.
 */
package com.bribefen.module_home_employee.purchase.recorddetail

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.PurchaseDetailListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.FRecyclerViewDivider
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_purchase_record_detail.*

class PurchaseRecordDetailFragment : BaseMVVMFragment<PurchaseRecordDetailViewModel>(), View.OnClickListener {
    // Only "type_purchase_record" and "type_purchase_examine" can reveal an action bar; any other
    // value hides both bars once the header arrives.
    private var mType = ""
    private var orderCode = ""
    private lateinit var mAdapter: PurchaseRecordDetailAdapter
    private lateinit var mOrderAdapter: KeyValueRecyclerAdapter
    // This list is owned by mOrderAdapter. It is cleared and refilled in place, so the adapter
    // keeps the same reference and only needs notifyDataSetChanged.
    private val orderDataList = mutableListOf<KeyValueModel>()


    override fun getViewModel(): PurchaseRecordDetailViewModel? {
        return PurchaseRecordDetailViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "订单详情")
        ViewUtil.viewBindOnClick(this, tv_back, tv_cancel,
                tv_examine_refuse, tv_examine_pass)

        // Both arguments are forced with !!, so a missing bundle, or a missing "order_code",
        // throws here. The mode falls back to record mode when absent.
        mType = arguments?.getString("type", "type_purchase_record")!!
        orderCode = arguments?.getString("order_code")!!

        mAdapter = PurchaseRecordDetailAdapter(mutableListOf())
        recyclerView?.adapter = mAdapter
        recyclerView?.addItemDecoration(FRecyclerViewDivider(DimensionUtil.dp2px(mActivity, 12), ContextCompat.getColor(mActivity,
                R.color.transparent)))
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.data[position] as PurchaseDetailListModel
            when (view.id) {
                R.id.tv_confirm -> {
                    DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定要确认收货吗？", "确定", "取消",
                            false, {
                        mViewModel?.let {
                            // Runs only from the dialog's confirm callback, keyed by the line's
                            // shipDetailId rather than the order code.
                            it.storeArriveShop(model.shipDetailId)
                        }
                    })
                }
                R.id.tv_look_logistics -> {
                    val bundle = Bundle()
                    bundle.putString("order_id", model.logisticNo)
                    Router.navToFragment("/module_home_employee/fragment/LogisticsFragment", bundle)
                }
                R.id.tv_sales_return -> {
                    // With no allocate details the tap does nothing. Otherwise each snCode is
                    // collected in order and passed as the "list" string array.
                    if (!model.allocateDetails.isNullOrEmpty()) {
                        val list = arrayListOf<String>()
                        for (item in model.allocateDetails!!) {
                            list.add(item.snCode)
                        }
                        val bundle = Bundle()
                        bundle.putStringArrayList("list", list)
                        Router.navToFragment("/module_home_employee/fragment/SalesReturnConfirmFragment", bundle)
                    }
                }
            }
        }

        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        rv_order?.adapter = mOrderAdapter
        // The first load runs after both adapters are assigned, since the observers write into
        // them.
        getData()
    }

    fun getData() {
        mViewModel?.getPurchaseRecordPage(orderCode)
        mViewModel?.getPurchaseRecordDetailList(orderCode)
    }

    override fun initObserver() {
        mViewModel?.mPurchaseRecordListData?.observe(this, androidx.lifecycle.Observer {
            // A null or empty result leaves the previous summary rows and bar visibility
            // unchanged.
            if (it == null || it.isEmpty()) {
                return@Observer
            }
            // Only the first element is treated as the order header; any further elements are
            // ignored.
            val model = it[0]
            orderDataList.clear()
            orderDataList.add(KeyValueModel("订单号", model.applyCode))
            orderDataList.add(KeyValueModel("创建时间", model.createTime))
            orderDataList.add(KeyValueModel("订单信息",
                    "${model.addressee} ${model.addressPhone}\n${model.shopAddress}"))
            orderDataList.add(KeyValueModel("订单状态", StatusConstant.getPurchaseStatusStr(model.status)))
            // The amount gets a "元" suffix and the extra colour and flag arguments, which the
            // other rows don't pass.
            orderDataList.add(KeyValueModel("订单金额", "${model.amount}元",R.color.red_main,true))
            mOrderAdapter.notifyDataSetChanged()

            when (mType) {
                "type_purchase_record" -> {
                    // In record mode the cancel bar is visible for WAIT_CHECK or EXAMINE_ING. In
                    // review mode only EXAMINE_ING shows the review bar. Each branch leaves the
                    // other bar as the layout sets it.
                    if (model.status == StatusConstant.TYPE_PURCHASE_STATUS_WAIT_CHECK || model.status == StatusConstant.TYPE_PURCHASE_STATUS_EXAMINE_ING) {
                        layout_cancel?.visibility = View.VISIBLE
                    } else {
                        layout_cancel?.visibility = View.GONE
                    }
                }
                "type_purchase_examine" -> {
                    if (model.status == StatusConstant.TYPE_PURCHASE_STATUS_EXAMINE_ING) {
                        layout_examine?.visibility = View.VISIBLE
                    } else {
                        layout_examine?.visibility = View.GONE
                    }
                }
                else -> {
                    layout_cancel?.visibility = View.GONE
                    layout_examine?.visibility = View.GONE
                }
            }
        })
        mViewModel?.mPurchaseDetailListData?.observe(this, androidx.lifecycle.Observer {
            mAdapter.setNewData(it)
        })
        mViewModel?.mActionResultData?.observe(this, androidx.lifecycle.Observer {
            // Every action result, including cancel and review, broadcasts STORE_ARRIVE_SUCCESS
            // before showing the returned message.
            EventBusEvent.sendEventBus(EventBusEvent.STORE_ARRIVE_SUCCESS)
            DialogUtil.showCustomSimpleDialog(mActivity,it){
                // Reloading from the dialog callback refreshes the header status, so the action
                // bars update after the action.
                getData()
            }
        })
    }

    override fun onClick(v: View) {
        if (v == tv_back) {
            finish()
        } else if (v == tv_cancel) {
            DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定撤销申请吗？",
                    "确定", "取消", true, {
                mViewModel?.purchaseCancel(orderCode)
            })
        } else if (v == tv_examine_refuse) {
            DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定审批拒绝吗？",
                    "确定", "取消", true, {
                // Refuse and pass call the same review method with the same order code, differing
                // only in the flag: "2" for refuse, "1" for pass.
                mViewModel?.purchaseManageReview(orderCode, "2")
            })
        } else if (v == tv_examine_pass) {
            DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定审批通过吗？",
                    "确定", "取消", true, {
                mViewModel?.purchaseManageReview(orderCode, "1")
            })
        }
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            EventBusEvent.SALES_RETURN_SUCCESS -> {
                // A completed sales return elsewhere reloads both requests, so line states and
                // order status shown here stay current.
                getData()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
