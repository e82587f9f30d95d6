package com.bribefen.module_home_employee.handover.receive

import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.GsonUtils
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.WeakHandler
import com.frame.module_business.model.homeemployee.HandoverRecordDetailListModel
import com.frame.module_business.model.homeemployee.HandoverRecordDetailModel
import com.frame.module_business.model.homeemployee.WaitConfirmOrderModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.FRecyclerViewDivider
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_receive.view.*

class ReceiveFragment : BaseMVVMFragment<ReceiveViewModel>() , View.OnClickListener , WeakHandler.IHandler {

    private var waitConfirmOrderModel : WaitConfirmOrderModel? = null
    private lateinit var mAdapter: ReceiveInventoryAdapter
    private lateinit var mSampleAdapter: ReceiveInventoryAdapter
    private lateinit var mOthersAdapter: ReceiveInventoryAdapter
    val MSG_WHAT_SHOW_KEYBOARD = 2
    var mHandler = WeakHandler(this)
    override fun getLayoutId(): Int = R.layout.fragment_receive
    private val mDetailList=mutableListOf<HandoverRecordDetailListModel>()
    //库存
    private val mInventoryData=mutableListOf<HandoverRecordDetailListModel>()
    //样品
    private val mSampleData=mutableListOf<HandoverRecordDetailListModel>()
    //其他
    private val mOthersData=mutableListOf<HandoverRecordDetailListModel>()

    override fun getViewModel(): ReceiveViewModel = ReceiveViewModel()
    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"接班")
        ViewUtil.viewBindOnClick(this, requireView().tv_refuse, requireView().tv_deliver, requireView().tv_confirm)
        //接收传参交接单数据
        waitConfirmOrderModel = arguments?.getSerializable("object") as WaitConfirmOrderModel
        requireView().tv_name_1?.text = waitConfirmOrderModel!!.submitName
        requireView().tv_name_2?.text = waitConfirmOrderModel!!.confirmName
        requireView().tv_phone_1?.text = waitConfirmOrderModel!!.submitAlias
        requireView().tv_phone_2?.text = waitConfirmOrderModel!!.confirmAlias
        // One transparent 16 dp divider instance is shared by all three lists.
        val divider = FRecyclerViewDivider(DimensionUtil.dp2px(mActivity, 16), ContextCompat.getColor(mActivity, R.color.transparent))
        mAdapter = ReceiveInventoryAdapter(mInventoryData)
        requireView().recyclerView?.adapter = mAdapter
        requireView().recyclerView?.addItemDecoration(divider)
        mAdapter.setOnItemChildClickListener(onItemChildClickListener)
        //展示样品的列表
        mSampleAdapter = ReceiveInventoryAdapter(mSampleData)
        requireView().rv_sample?.adapter = mSampleAdapter
        requireView().rv_sample?.addItemDecoration(divider)
        mSampleAdapter.setOnItemChildClickListener(onItemChildClickListener)
        //展示其他的列表
        mOthersAdapter = ReceiveInventoryAdapter(mOthersData)
        requireView().rv_other?.adapter = mOthersAdapter
        requireView().rv_other?.addItemDecoration(divider)
        mOthersAdapter.setOnItemChildClickListener(onItemChildClickListener)
        mViewModel?.getHandoverOrderDetail(waitConfirmOrderModel!!.handoverOrderId)
    }
    
     private val onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
         val bean = adapter.getItem(position) as HandoverRecordDetailListModel
         // One listener serves all three adapters, so the adapter is mapped back to its own
         // RecyclerView before looking up the row's child views.
         val recyclerView=getRecyclerView(adapter as ReceiveInventoryAdapter)
         val ivNormal = adapter.getViewByPosition(recyclerView, position, R.id.tv_normal) as ImageView
         val ivAbnormal = adapter.getViewByPosition(recyclerView, position, R.id.tv_abnormal) as ImageView
         val tvRealNum = adapter.getViewByPosition(recyclerView, position, R.id.tv_real_num) as TextView
         when (view.id) {
             R.id.tv_normal -> {
                 bean.isChecked = true
                 bean.receiveNum = bean.realStorageNum
                 tvRealNum.visibility = View.INVISIBLE
                 // A disabled normal button is what marks the normal choice as taken.
                 ivNormal.isEnabled = false
                 ivAbnormal.setImageResource(R.drawable.icon_check_abnormal_gray)
             }
             R.id.tv_abnormal -> {
                 //设置库存数量异常数量
                 DialogUtil.showDialog(mActivity, R.layout.dialog_receive_count, true) { dialogView: View, dialog: Dialog ->
                    dialogView.findViewById<TextView?>(R.id.tv_title)?.text = bean.productName
                    dialogView.findViewById<TextView?>(R.id.tv_content)?.text = "X" + bean.realStorageNum
                    dialogView.findViewById<TextView>(R.id.tv_left_button).setOnClickListener{
                         KeyboardUtil.dismissKeyboard(mActivity)
                         DialogUtil.cancelDialog(dialog)
                         tvRealNum.visibility = View.INVISIBLE
                         // An enabled normal button means normal was never chosen for this row, so
                         // cancelling the dialog leaves the row unchecked; otherwise the normal
                         // choice is kept.
                         if (ivNormal.isEnabled) {
                             ivNormal.isEnabled = true
                             ivAbnormal.setImageResource(R.drawable.icon_check_abnormal_gray)
                             bean.isChecked = false
                         } else {
                             ivNormal.isEnabled = false
                             ivAbnormal.setImageResource(R.drawable.icon_check_abnormal_gray)
                         }
                    }
                    dialogView.findViewById<TextView>(R.id.tv_right_button).setOnClickListener {
                         val etCount=dialogView.findViewById<EditText>(R.id.et_count)
                         val count = etCount.text.toString().trim()
                         if (count.isEmpty()) {
                             toast("请填写库存数量")
                             return@setOnClickListener
                         }
                         // Only emptiness is checked, so the trimmed text is stored and later sent
                         // exactly as typed.
                         bean.receiveNum = count
                         KeyboardUtil.dismissKeyboard(mActivity)
                         DialogUtil.cancelDialog(dialog)
                         bean.isChecked = true
                         tvRealNum.text = "接班库存" + count + "件"
                         tvRealNum.visibility = View.VISIBLE
                         ivNormal.isEnabled = true
                         ivAbnormal.setImageResource(R.drawable.icon_check_abnormal_red)
                    }
                     dialogView.findViewById<EditText?>(R.id.et_count)?.requestFocus()
                }
                 // The keyboard is shown after a 100 ms delay through the weak handler, giving the
                 // dialog's count field time to take focus first.
                 mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_KEYBOARD, 100)
             }
         }
    }
    
    fun getRecyclerView(adapter: ReceiveInventoryAdapter): RecyclerView {
        return when (adapter) {
            mAdapter -> requireView().recyclerView
            mSampleAdapter -> requireView().rv_sample
            mOthersAdapter -> requireView().rv_other
            else -> requireView().rv_other
        }
    }
    

    override fun initObserver() {
        mViewModel?.mHandoverOrderDetailData?.observe(this, Observer<HandoverRecordDetailModel?> {
            // A null result or an empty detail list leaves the current lists and adapters
            // untouched.
            if(it != null && it.detailList.isNotEmpty()){
                //清除列表数据
                mInventoryData.clear()
                mSampleData.clear()
                mOthersData.clear()
                //遍历性质将数据划分到具体列表
                for (bean in it.detailList){
                    // Nature "1" goes to inventory and "2" to samples; any other value, including
                    // null, falls into the others list.
                    when(bean.nature){
                        "1" -> mInventoryData.add(bean)
                        "2" -> mSampleData.add(bean)
                        else -> mOthersData.add(bean)
                    }
                }
                //给具体列表添加数据
                mAdapter.setNewData(mInventoryData)
                mSampleAdapter.setNewData(mSampleData)
                //判断是否有其他的数据，有就显示列表，没有就不显示
                if(mOthersData.isEmpty()){
                    requireView().tv_other?.visibility=View.GONE
                    requireView().rv_other?.visibility=View.GONE
                }else{
                    requireView().tv_other?.visibility=View.VISIBLE
                    requireView().rv_other?.visibility=View.VISIBLE
                    mOthersAdapter.setNewData(mOthersData)
                }
            }
        })
        mViewModel?.mConfirmHandoverOrderData?.observe(this, Observer {
            //接班完成
            showBackDialog(it)
        })
        mViewModel?.mHandoverRefuseData?.observe(this, Observer {
            //拒绝接班成功
            showBackDialog(it)
        })
    }

     private fun showBackDialog(msg : String?) {
         DialogUtil.showCustomSimpleDialog(mActivity, msg) {
            // Event code 4 is also handled in onEventBus below, so dismissing this dialog closes
            // the fragment.
            EventBusEvent.sendEventBus(EventBusEvent.HANDOVER_RECEIVE_SUCCESS)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            requireView().tv_refuse -> {
                DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定拒绝接班吗？", "确定", "取消",false,{
                    // The refuse request is sent only after the user confirms; the dialog is not
                    // cancelable.
                    mViewModel?.refuseHandover(waitConfirmOrderModel!!.handoverOrderId)
                })
            }
            requireView().tv_deliver -> {
                val bundle = Bundle()
                bundle.putString("type", "handover_care_of")
                bundle.putString("order_id", waitConfirmOrderModel!!.handoverOrderId)
                // The order id is passed on so the staff selection screen knows which handover to
                // reassign.
                Router.navToFragment("/module_home_employee/fragment/SelectStaffFragment", bundle)
            }
            requireView().tv_confirm -> {
                // The merged list is rebuilt on every press in the order inventory, samples,
                // others, so the JSON order follows the three sections.
                mDetailList.clear()
                mDetailList.addAll(mInventoryData)
                mDetailList.addAll(mSampleData)
                mDetailList.addAll(mOthersData)
                //判断是否有未盘点的库存
                mDetailList.forEach { data ->
                    if(!data.isChecked){
                        DialogUtil.showCustomSimpleDialog(mActivity, "当前有未盘点的库存")
                        // This return is non-local: it leaves onClick, so one unchecked row stops
                        // the whole confirmation and no request is sent.
                        return
                    }
                }
                DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定接班吗？", "确定", "取消",false,{
                    val jsonList : MutableList<ReceiveEvent> = mutableListOf()
                    mDetailList.forEach { data ->
                        //receiveNum 为空，说明未填写接班数量，传 realStorageNum，否则传接班数量 receiveNum
                        LogUtil.e("交接库存数量==="+data.receiveNum+"===="+data.realStorageNum)
                        // An empty string is not null, so a cleared but non-null receiveNum is
                        // sent as it is rather than falling back.
                        val count = if(data.receiveNum == null) {
                            data.realStorageNum
                        }else{
                            data.receiveNum
                        }
                        val event = ReceiveEvent(data.handoverDetailId, "2", count, "")
                        jsonList.add(event)
                    }
                    // The items are sent as a single JSON array string together with the order id.
                    val jsonString = GsonUtils.toJson(jsonList)
                    mViewModel?.confirmHandoverOrder(waitConfirmOrderModel!!.handoverOrderId,jsonString)
                })
            }
        }
    }


    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_WHAT_SHOW_KEYBOARD -> KeyboardUtil.showKeyboard(mActivity)
        }
    }

    override fun onEventBus(eventBusEvent: EventBusEvent?) {
        super.onEventBus(eventBusEvent)
        when(eventBusEvent?.code){
            //关闭掉当前Fragment
            EventBusEvent.HANDOVER_RECEIVE_SUCCESS -> finish()
        }
    }

    override fun isRegisterEventBus(): Boolean = true
}
