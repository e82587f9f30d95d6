/*
 * Shows a single scrap record handed over in the fragment arguments. The detail lines go in
 * recyclerView and a key-value summary of code, time, status, remark and comment goes in rv_order.
 * No request is made. Everything comes from the serialized object the list adapter stored under
 * "object", so this screen shows data exactly as it was when the list row was tapped.
 */
package com.bribefen.module_home_employee.inventory.scraprecorddetail

import android.view.View
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.SampleScrapListModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_sample_scrap_record_detail.*

class SampleScrapRecordDetailFragment : BaseMVVMFragment<BaseViewModel>(), View.OnClickListener {

    private lateinit var mAdapter: SampleScrapRecordDetailAdapter
    private lateinit var mOrderAdapter: KeyValueRecyclerAdapter

    // Assigned once in initEventAndData, and reading it earlier throws because it is lateinit.
    private lateinit var mSampleScrapListModel: SampleScrapListModel

    private val orderDataList = mutableListOf<KeyValueModel>()

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sample_scrap_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "报废订单详情")

        ViewUtil.viewBindOnClick(this)

        // The "object" key must match the key the list adapter uses when it navigates here.
        mSampleScrapListModel = arguments?.getSerializable("object") as SampleScrapListModel

        val detailList = mSampleScrapListModel.detailList

        mAdapter = SampleScrapRecordDetailAdapter(detailList)
        recyclerView?.adapter = mAdapter

        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        rv_order?.adapter = mOrderAdapter

        // Clearing first keeps a repeated initEventAndData from adding the five rows twice.
        orderDataList.clear()
        orderDataList.add(KeyValueModel("订单号",mSampleScrapListModel.code))
        orderDataList.add(KeyValueModel("订单时间",mSampleScrapListModel.applyTime))
        // Uses the same status helper as the list row, so both screens show the same label.
        orderDataList.add(KeyValueModel("订单状态", StatusConstant.getSampleScrapStatusStr(mSampleScrapListModel.status)))
        orderDataList.add(KeyValueModel("备注信息",mSampleScrapListModel.remark))
        orderDataList.add(KeyValueModel("审批信息",mSampleScrapListModel.comment))

        // The rows are added after the adapter is attached, so this redraw is needed for them to
        // appear.
        mOrderAdapter.notifyDataSetChanged()
    }

    override fun initObserver() {
    }

    override fun onClick(v: View?) {

    }
}
