/*
 * Collects serial numbers for a store sales return and forwards them to a confirmation screen. In
 * single mode, codes typed or scanned into et_sn are added to mSnCodeList, which the adapter
 * displays, so every add or delete is followed by notifyDataSetChanged. In batch mode, a start
 * code and an end code come from two fields instead. All scans go through one scan activity.
 * mScanType records which button launched it, so onActivityResult writes the returned "sn_code"
 * into the matching field. The radio group only switches which inputs are visible; commit checks
 * radioButton1 to decide which payload to send.
 */
package com.bribefen.module_home_employee.salesreturn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.frame.module_base.base.BaseFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.FRecyclerViewDivider
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_sales_return.*

class SalesReturnFragment : BaseFragment(), View.OnClickListener {

    /**
     * 要添加的SN码
     */
    private val mSnCodeList = ArrayList<String>()

    // Created in initEventAndData; onClick and the delete handler use it, so neither may run
    // before that.
    private lateinit var mAdapter: SalesReturnSNCodeAddAdapter

    // Holds "single", "start" or "end". It is set just before each scan launch and read when the
    // result comes back.
    private var mScanType = "single"

    override fun getLayoutId() = R.layout.fragment_sales_return

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "门店退货")

        ViewUtil.setNavigationBarRightClickListener(mActivity, "退货记录") {
            Router.navToFragment("/module_home_employee/fragment/SalesReturnRecordFragment")
        }

        ViewUtil.viewBindOnClick(this, tv_scan_sn, tv_add, tv_scan_start, tv_scan_end, tv_commit)

        mAdapter = SalesReturnSNCodeAddAdapter(mSnCodeList)
        recyclerView?.adapter = mAdapter
        recyclerView?.addItemDecoration(FRecyclerViewDivider(DimensionUtil.dp2px(mActivity, 1), ContextCompat.getColor(mActivity, R.color.color_EEEEEE)))
        // Duplicates are rejected in onClick, so each code appears once and remove(item) deletes
        // exactly the tapped row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as String
            when (view!!.id) {
                R.id.iv_delete -> {
                    mSnCodeList.remove(item)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        // Switching modes changes only visibility; the list and typed codes are kept and can still
        // be sent if the user switches back.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioButton1) {
                layout_single?.visibility = View.VISIBLE
                layout_batch?.visibility = View.GONE
                view1?.visibility = View.GONE
            } else {
                layout_single?.visibility = View.GONE
                layout_batch?.visibility = View.VISIBLE
                view1?.visibility = View.VISIBLE
            }
        }

    }

    override fun onClick(v: View?) {
        when (v) {
            tv_add -> {
                if (ViewUtil.isTextViewEmptyToToast(mActivity, et_sn)) {
                    return
                }
                val input = et_sn.text.toString()
                // The match is exact, so "A1" and "a1" both count as new codes, and so does a code
                // with a trailing space.
                if (mSnCodeList.contains(input)) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "该SN号已添加")
                    return
                }
                mSnCodeList.add(input)
                mAdapter.notifyDataSetChanged()
            }
            tv_scan_sn -> {
                mScanType = "single"
                navToScanSN()
            }
            tv_scan_start -> {
                mScanType = "start"
                navToScanSN()
            }
            tv_scan_end -> {
                mScanType = "end"
                navToScanSN()
            }
            tv_commit -> {
                val bundle = Bundle()

                // Single mode needs a non-empty list, sent under "list". Batch mode needs both
                // fields filled, sent under "start_sn_code" and "end_sn_code". Only one kind of
                // payload goes into the bundle.
                if (radioButton1.isChecked) {
                    //单个
                    if (mSnCodeList.isEmpty()) {
                        DialogUtil.showCustomSimpleDialog(mActivity, "请添加SN号")
                        return
                    }
                    bundle.putStringArrayList("list", mSnCodeList)
                } else {
                    if (ViewUtil.isTextViewEmptyToToast(mActivity, et_start, et_end)) {
                        return
                    }
                    bundle.putString("start_sn_code", et_start.text.toString())
                    bundle.putString("end_sn_code", et_end.text.toString())
                }

                Router.navToFragment("/module_home_employee/fragment/SalesReturnConfirmFragment", bundle)

            }
        }
    }

    private fun navToScanSN() {
        // All three scan buttons share this request code; only mScanType tells their results
        // apart.
        Router.navToActivityForResult("/module_home_employee/activity/ScanSnCodeActivity", mActivity, RequestCodeConstant.REQUEST_CODE_SALES_RETURN_SCAN_SN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled scan leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == RequestCodeConstant.REQUEST_CODE_SALES_RETURN_SCAN_SN) {
            val result = data?.getStringExtra("sn_code")
            when (mScanType) {
                "single" -> {
                    et_sn?.setText(result)
                }
                "start" -> {
                    et_start?.setText(result)
                }
                "end" -> {
                    et_end?.setText(result)
                }
            }
        }
    }


}
