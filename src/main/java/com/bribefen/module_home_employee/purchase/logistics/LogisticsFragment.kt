/*
 * Shows one shipment's tracking details. The number read from the "order_id" argument is queried
 * through LogisticsViewModel, and the observer fills in the header fields and builds a new
 * LogisticsAdapter from the result. Tapping the number copies it to the clipboard.
 */
package com.bribefen.module_home_employee.purchase.logistics

import android.view.View

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_business.model.homeemployee.LogisticModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_logistics.*

/**
 * @Desc    : 物流详情
 */
class LogisticsFragment : BaseMVVMFragment<LogisticsViewModel>(), View.OnClickListener {

    private lateinit var mAdapter: LogisticsAdapter
    private var logisticNo: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_logistics
    }

    override fun getViewModel(): LogisticsViewModel {
        return LogisticsViewModel()
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "物流详情")
        ViewUtil.viewBindOnClick(this, tv_no)
        logisticNo = arguments?.getString("order_id")!!
        mViewModel?.queryLogisticDetail(logisticNo)
    }

    override fun initObserver() {
        // A null value leaves the views as they were, since the whole update runs only inside the
        // let block.
        mViewModel?.mLogisticData?.observe(this, Observer<LogisticModel?> {
            it?.let {
                tv_no?.text = it.no
                tv_company?.text = it.company
                // Status codes not matched by getLogisticsStatus display as an empty string.
                tv_status?.text = getLogisticsStatus(it.status_detail)
                // The entry list is reversed before display, so the server's last entry becomes
                // row 0 and is drawn with the big point. A new adapter replaces the old one on
                // every update.
                mAdapter = LogisticsAdapter(it.list.reversed())
                recyclerView?.adapter = mAdapter
            }
        })
    }

    /* ********************************************************************************************
    ** Logic
    ******************************************************************************************** */
    /**
     * 将物流状态码转换为显示文字，未知状态返回空串
     */
    private fun getLogisticsStatus(status: String): String = when (status) {
        "TAKING" -> "揽件"
        "IN_TRANSIT" -> "运输中"
        "DELIVERING" -> "派送中"
        "SIGNED" -> "已签收"
        "PROBLEM" -> "疑难件"
        "INVALID" -> "无效件"
        "TIMEOUT" -> "超时件"
        "FAILED" -> "派送失败"
        "SEND_BACK" -> "退回"
        "REJECTED" -> "拒签"
        "ERROR" -> "查询异常"
        "PENDING" -> "待查询"
        "NO_RECORD" -> "无记录"
        else -> ""
    }

    override fun onClick(v: View?) {
        when (v) {
            // This copies whatever the number view currently shows, which is the shipment's no
            // field once data has arrived.
            tv_no -> KeyboardUtil.copy2ClipBoard(mActivity, tv_no.text.toString())
        }
    }
}
