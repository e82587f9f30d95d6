/*
 * Shows the detail of one refund approval. It reads the order code and type from the arguments,
 * asks the view model for page 1 of refund approvals, and binds two lists when the LiveData emits.
 * The first record fills a key-value summary, and every returned record fills the product list
 * below it.
 */
package com.bribefen.module_home_employee.aftersale.recorddetail

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.aftersale.record.AfterSaleRecordViewModel

/**
 * 退货记录详情
 */
class AfterSaleRecordDetailFragment : BaseMVVMFragment<AfterSaleRecordViewModel>(),
    View.OnClickListener {
    /**
     * Product rows, holding every record from the latest emission.
     */
    lateinit var mAdapter: AfterSaleRecordDetailAdapter
    lateinit var mOrderAdapter: KeyValueRecyclerAdapter
    /**
     * Backing list shared with mOrderAdapter; it is cleared and refilled on each non-empty
     * emission.
     */
    val orderDataList = mutableListOf<KeyValueModel>()

    private var mOrderCode = ""
    private var mType = ""

    override fun getViewModel(): AfterSaleRecordViewModel = AfterSaleRecordViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_after_sale_record_detail

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "退货详情")
        ViewUtil.viewBindOnClick(this)

        // Both arguments are required: a missing one throws at the non-null assertion before any
        // view is set up.
        mOrderCode = arguments?.getString("order_code")!!
        mType = arguments?.getString("type")!!

        mAdapter = AfterSaleRecordDetailAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)

        requireView().findViewById<RecyclerView>(R.id.rv_order).adapter = mOrderAdapter

        getData()
    }

    private fun getData() {
        // Only page 1 is requested. If mViewModel is null, nothing loads and both lists stay
        // empty.
        mViewModel?.getRefundApprovalList(
            1, mType, mOrderCode
        )
    }

    override fun initObserver() {
        mViewModel?.mRefundApprovalListData?.observe(this, Observer {
            // A null or empty emission changes nothing, so rows from an earlier emission stay on
            // screen.
            if (it != null && !it.isNullOrEmpty()) {

                it[0].let { model ->

                    orderDataList.clear()

                    orderDataList.add(KeyValueModel("核销订单号", model.masterOrderCode))
                    orderDataList.add(KeyValueModel("审批单号", model.orderCode))
                    orderDataList.add(KeyValueModel("创建时间", model.createTime))
                    orderDataList.add(KeyValueModel("更新时间", model.updateTime))
                    orderDataList.add(KeyValueModel("退款时间", model.refundTime))
                    orderDataList.add(KeyValueModel("退款金额", model.refundAmt))
                    orderDataList.add(KeyValueModel("退款类型", model.refundTypeDesc))
                    orderDataList.add(KeyValueModel("审批状态", model.approvalStatusDesc))
                    orderDataList.add(KeyValueModel("操作人员", model.operatorAlias))
                    orderDataList.add(KeyValueModel("审批人员", model.approverAlias))
                    orderDataList.add(KeyValueModel("备注信息", model.remark))

                    val urlList = model.urlList

                    // The picture row is added only when URLs exist, and it is always appended
                    // after the eleven fixed rows. With URLs, the list has 12 rows and the picture
                    // row sits at index 11.
                    if (urlList != null && urlList.isNotEmpty()){

                        // The picture entry is the last row; tapping it opens the preview
                        orderDataList.add(KeyValueModel("上传图片", "点击查看", R.color.red_main))
                        // The click handler treats only the last position as the picture row. The
                        // listener is set again on each emission that has pictures.
                        mOrderAdapter.setOnItemChildClickListener { adapter, view, i ->
                            if (i == adapter.data.size - 1) PicturePreviewActivity.navTo(
                                mActivity,
                                model.urlList as ArrayList<String>,
                                0
                            )
                        }
                    }

                    // The same list object is passed back to the adapter that already wraps it, so
                    // this call mainly triggers a refresh.
                    mOrderAdapter.setNewData(orderDataList)

                    // Product rows come from the whole emitted list, not only the first record.
                    mAdapter.setNewData(it)
                }

            }
        })
    }

    override fun onClick(v: View?) {
    }
}
