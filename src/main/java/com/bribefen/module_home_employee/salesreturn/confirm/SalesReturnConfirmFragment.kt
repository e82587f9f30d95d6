/*
 * Shows the SN codes a sales return will cover and submits them when the user confirms. The
 * arguments choose the mode: a non-empty "list" fills the recycler view and hides the batch
 * layout. Otherwise the range from "start_sn_code" to "end_sn_code" is shown in place of the list.
 * Confirm sends the matching request through the view model. The server's reply message then
 * raises a SALES_RETURN_SUCCESS event and opens a dialog that closes the screen.
 */
package com.bribefen.module_home_employee.salesreturn.confirm

import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.FRecyclerViewDivider
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_sales_return_confirm.*

class SalesReturnConfirmFragment : BaseMVVMFragment<SalesReturnConfirmViewModel>(), View.OnClickListener {
    // Initialized only in list mode; the range path never reads it.
    private lateinit var mAdapter: SalesReturnSNCodeAdapter
    private var mSNCodeList: List<String>? = null
    private var startSnCode: String? = null //   起始sn
    private var endSnCode: String? = null //  结束sn

    override fun getViewModel(): SalesReturnConfirmViewModel {
        return SalesReturnConfirmViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sales_return_confirm
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "退货SN号")
        ViewUtil.viewBindOnClick(this, tv_back, tv_confirm)

        mSNCodeList = arguments?.getStringArrayList("list")
        startSnCode = arguments?.getString("start_sn_code")
        endSnCode = arguments?.getString("end_sn_code")

        // The same null-or-empty check decides the request shape in onClick, so display and
        // submission always agree on the mode.
        if (mSNCodeList.isNullOrEmpty()) {
            recyclerView?.visibility = View.GONE
            tv_start_sn?.text = startSnCode
            tv_end_sn?.text = endSnCode
        } else {

            mAdapter = SalesReturnSNCodeAdapter(arrayListOf())
            recyclerView?.adapter = mAdapter
            recyclerView?.addItemDecoration(
                FRecyclerViewDivider(
                    DimensionUtil.dp2px(
                        mActivity,
                        12
                    ), ContextCompat.getColor(mActivity, R.color.transparent)
                )
            )
            mAdapter.setNewData(mSNCodeList)
            layout_batch?.visibility = View.GONE
        }
    }

    override fun initObserver() {
        // Each emitted message counts as a finished return: the event is sent at once, and the
        // screen closes only when the dialog's callback runs.
        mViewModel?.mShopReturnApplyData?.observe(this, Observer {
            EventBusEvent.sendEventBus(EventBusEvent.SALES_RETURN_SUCCESS)
            DialogUtil.showCustomSimpleDialog(
                mActivity, it
            ) {
                finish()
            }
        })

    }

    override fun onClick(v: View?) {
        when (v) {
            tv_back -> finish()
            tv_confirm -> {
                if (mSNCodeList.isNullOrEmpty()) {
                    // The range path asserts that both range arguments were passed with the
                    // fragment.
                    mViewModel?.shopReturnApply(startSnCode!!, endSnCode!!)
                } else {
                    // Joins the codes with commas and no trailing separator, so [A1, B2, C3]
                    // becomes "A1,B2,C3" for the nos field.
                    val builder = StringBuilder()
                    mSNCodeList?.let {
                        it.forEachIndexed { index, s ->
                            builder.append(s)
                            if (index != it.size - 1) {
                                builder.append(",")
                            }
                        }
                    }
                    mViewModel?.shopReturnApply(builder.toString())
                }
            }
        }
    }
}
