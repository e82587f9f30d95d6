/*
 * Shows one handover order: the order id comes from the fragment arguments, the ViewModel is asked
 * for the detail, and the LiveData reply fills the header, up to three stock lists and the
 * transfer records. Names and aliases of both parties are set on every non-null reply. The cancel
 * area appears only for the submitter while the order is pending save or voided, and stock lines
 * appear only while it awaits counting. Tapping cancel asks for confirmation, then calls the
 * ViewModel; its reply sends an event and closes the page through a message dialog.
 */
package com.bribefen.module_home_employee.handover.recorddetail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.homeemployee.HandoverRecordDetailListModel
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_home_employee.R

/**
 * @desc: 交班记录详情页面fragment，展示交班记录
 */
class HandoverRecordDetailFragment : BaseMVVMFragment<HandoverRecordDetailViewModel>(), View.OnClickListener {
    /**
     * Filled once from the arguments and reused later by the cancel request.
     */
    private var orderId = ""
    /**
     * The three detail adapters share one row type and each holds a slice of the lines split by
     * nature; all four adapters must exist before the detail LiveData delivers, because the
     * observer uses them as lateinit fields.
     */
    private lateinit var mAdapter: HandoverRecordDetailAdapter
    private lateinit var mSampleAdapter: HandoverRecordDetailAdapter
    private lateinit var mOthersAdapter: HandoverRecordDetailAdapter
    private lateinit var mTransferAdapter: HandoverTransferRecordAdapter
    override fun getViewModel() = HandoverRecordDetailViewModel()

    override fun getLayoutId() = R.layout.fragment_handover_record_detail

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "交班详情")
        ViewUtil.viewBindOnClick(this, requireView().findViewById<TextView>(R.id.tv_cancel))
        // Throws if "order_id" is missing, since both requests depend on it.
        orderId = arguments?.getString("order_id")!!
        mViewModel?.getHandoverOrderDetail(orderId)
        mAdapter = HandoverRecordDetailAdapter(mutableListOf())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mSampleAdapter = HandoverRecordDetailAdapter(mutableListOf())
        view?.findViewById<RecyclerView>(R.id.rv_sample)?.adapter = mSampleAdapter
        mOthersAdapter = HandoverRecordDetailAdapter(mutableListOf())
        view?.findViewById<RecyclerView>(R.id.rv_other)?.adapter = mOthersAdapter
        mTransferAdapter = HandoverTransferRecordAdapter(mutableListOf())
        view?.findViewById<RecyclerView>(R.id.rv_record)?.adapter = mTransferAdapter
    }

    override fun initObserver() {
        mViewModel?.mHandoverOrderDetailData?.observe(this, Observer {
            it?.let {
                view?.findViewById<TextView>(R.id.tv_name_1)?.text = it.handoverOrder.submitName
                view?.findViewById<TextView>(R.id.tv_name_2)?.text = it.handoverOrder.confirmName
                view?.findViewById<TextView>(R.id.tv_phone_1)?.text = it.handoverOrder.submitAlias
                view?.findViewById<TextView>(R.id.tv_phone_2)?.text = it.handoverOrder.confirmAlias
                // Compares the logged-in uid with the submitter's uid, so only the submitter sees
                // the cancel area.
                val isMine = ProjectUtil.getUid() == it.handoverOrder.submitUid
                //1:待保存 2:待盘点 3:已作废
                when (it.handoverOrder.status) {
                    "3" -> {//已作废
                        // A voided order keeps the button visible but disabled, serving as a
                        // status label; statuses other than "1", "2" and "3" change no section.
                        if (isMine) {//我的申请才显示
                            view?.findViewById<LinearLayout>(R.id.layout_cancel)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tv_cancel)?.text = "已撤销"
                            view?.findViewById<TextView>(R.id.tv_cancel)?.isEnabled = false
                        }
                    }
                    "1" -> {//待保存
                        if (isMine) {//我的申请才显示
                            view?.findViewById<LinearLayout>(R.id.layout_cancel)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.tv_cancel)?.text = "撤销"
                            view?.findViewById<TextView>(R.id.tv_cancel)?.isEnabled = true
                        }
                    }
                    "2" -> {//待盘点  --只有这种状态才显示盘点数据
                        // Each line goes to exactly one list by nature, e.g. natures
                        // "1","2","3","1" give two goods, one sample and one other; any unknown
                        // nature falls into others.
                        val productList = it.detailList
                        val goodsList = ArrayList<HandoverRecordDetailListModel>()
                        val sampleList = ArrayList<HandoverRecordDetailListModel>()
                        val otherList = ArrayList<HandoverRecordDetailListModel>()
                        productList.forEach { model ->
                            when (model.nature) {
                                "1" -> goodsList.add(model)
                                "2" -> sampleList.add(model)
                                else -> otherList.add(model)
                            }
                        }
                        // Goods and sample headers show even if their lists are empty, while the
                        // others header and list are touched only when that list has entries.
                        view?.findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_sample)?.visibility = View.VISIBLE
                        mAdapter.setNewData(goodsList)
                        mSampleAdapter.setNewData(sampleList)
                        if (otherList.isNotEmpty()) {
                            view?.findViewById<TextView>(R.id.tv_other)?.visibility = View.VISIBLE
                            mOthersAdapter.setNewData(otherList)
                        }
                    }
                }
                // Transfer records are refreshed for every status, including voided and pending
                // ones.
                mTransferAdapter.setNewData(it.recordList)
            }
        })
        // Runs on each successful cancel: HANDOVER_CANCEL_SUCCESS is sent first, then the server
        // message is shown and the page closes from the dialog callback.
        mViewModel?.mHandoverCancelData?.observe(this, Observer {
            EventBusEvent.sendEventBus(EventBusEvent.HANDOVER_CANCEL_SUCCESS)
            DialogUtil.showCustomSimpleDialog(mActivity, it) {//撤销成功
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            // Matches by view identity against tv_cancel looked up again from the root; the cancel
            // request is sent only from the dialog's callback, so showing the dialog alone changes
            // nothing.
            view?.findViewById<TextView>(R.id.tv_cancel) -> {
                DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定撤销该次交班申请吗？", "确定", "取消", false, {
                    mViewModel?.cancelHandover(orderId)
                })
            }
        }
    }
}
