/*
 * Shows one sample record, found by the "order_code" argument. getData requests both the order
 * summary and the detail rows. The first summary entry fills a key-value list of order number,
 * time and status shown in red. The detail rows fill the product list. The cancel section is
 * visible only while the status equals TYPE_SAMPLE_STATUS_WAIT. Confirming a cancel calls
 * transformCancel. Its reply broadcasts CANCEL_SAMPLE_SUCCESS and shows the message, and the
 * dialog's callback reloads the record through getData.
 */
package com.bribefen.module_home_employee.sample.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

//出样详情
class SampleRecordDetailFragment : BaseMVVMFragment<SampleRecordDetailViewModel>(), View.OnClickListener {

    override fun getViewModel(): SampleRecordDetailViewModel {
        return SampleRecordDetailViewModel()
    }


    /**
     * Both adapters are assigned in initEventAndData before getData sends any request.
     */
    private lateinit var mAdapter: SampleRecordDetailAdapter
    private lateinit var mOrderAdapter: KeyValueRecyclerAdapter
    private val orderDataList = mutableListOf<KeyValueModel>()

    /**
     * This code keys every request, including the cancel request.
     */
    private var orderCode: String = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_sample_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "出样记录详情")

        ViewUtil.viewBindOnClick(this, requireView().findViewById(R.id.tv_back)
                , requireView().findViewById(R.id.tv_cancel))


        // A missing "order_code" argument throws here because of the non-null assertion.
        orderCode = arguments?.getString("order_code")!!


        mAdapter = SampleRecordDetailAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        requireView().findViewById<RecyclerView>(R.id.rv_order)?.adapter = mOrderAdapter


        getData()

    }

    /**
     * This is called again after a cancel, so the status and the cancel section reflect the new
     * state.
     */
    fun getData() {
        mViewModel?.getTransformDetailList(orderCode)
        mViewModel?.getTransformPageList(orderCode)
    }

    override fun initObserver() {
        mViewModel?.let { viewModel ->

            //请示出样记录订单列表
            viewModel.mTransformListData?.observe(this, Observer {
                it?.let {
                    // An empty list returns early, so the views shown earlier stay as they are.
                    if (it.isEmpty()) {
                        return@Observer
                    }

                    // Only the first entry is used, and any further entries are ignored.
                    val transformListModel = it[0]

                    //订单信息
                    orderDataList.clear()
                    orderDataList.add(KeyValueModel("订单号",transformListModel.operateCode))
                    orderDataList.add(KeyValueModel("订单时间", transformListModel.createTime))
                    orderDataList.add(KeyValueModel("出样状态",StatusConstant.getSampleStatusStr(transformListModel.status),R.color.red_main))

                    mOrderAdapter.notifyDataSetChanged()

                    //状态为 0 才有取消出样
                    if (transformListModel.status==StatusConstant.TYPE_SAMPLE_STATUS_WAIT) {

                        requireView().findViewById<LinearLayout>(R.id.layout_cancel)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_cancel)?.visibility = View.GONE
                    }
                }
            })

            //获取出样记录底表
            viewModel.mTransformDetailListData?.observe(this, Observer {
                // setNewData replaces the whole product list on each result.
                mAdapter.setNewData(it)
            })


            //出样撤销
            viewModel.mTransformCancelData?.observe(this, Observer {

                EventBusEvent.sendEventBus(EventBusEvent.CANCEL_SAMPLE_SUCCESS)
                DialogUtil.showCustomSimpleDialog(mActivity, it) {
                    //成功撤销出样 刷新一次
                    getData()
                }

            })
        }
    }

    override fun onClick(v: View?) {

        // Clicks are matched by comparing the view against the back and cancel views bound in
        // initEventAndData.
        if (v == requireView().findViewById<TextView>(R.id.tv_back)) {
            finish()
        } else if (v == requireView().findViewById<TextView>(R.id.tv_cancel)) {

            // The cancel request is sent only from the confirm callback, so dismissing the dialog
            // sends nothing.
            DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定撤销出样申请吗？"
                    , "确定", "取消", false, { mViewModel?.transformCancel(orderCode) })

        }
    }


}
