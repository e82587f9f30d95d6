/*
 * Shows one order that is looked up by order code, phone and SMS code: order summary fields as
 * key/value rows in rv_order, and the order's items in a second list. initEventAndData reads the
 * three arguments, wires both RecyclerViews and then calls getData, which fires two independent
 * view-model queries. initObserver turns each LiveData result into updates of the matching
 * adapter. Item rows hand their warranty and special-handling button clicks back here, where they
 * are routed to other fragments with the customer's phone carried along.
 */
package com.bribefen.module_home_employee.userorder.detail

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.FRecyclerViewDivider
import com.bribefen.module_home_employee.R

/**
 * 订单详情.
 */
class UserOrderDetailFragment : BaseMVVMFragment<UserOrderDetailViewModel>(), View.OnClickListener {

    /**
     * Query keys filled from the fragment arguments in initEventAndData; they are reused by
     * getData and by the navigation bundles.
     */
    private var orderCode = ""
    private var phone = ""
    private var smsCode = ""
    /**
     * Divisor that turns points into yuan; it is replaced by StatusConstant.INTEGRAL_RATIO before
     * getData sends any query, so the 1.0 only holds until then.
     */
    private var integralRatio = 1.0 //积分转换

    private lateinit var mAdapter: UserOrderDetailAdapter
    private lateinit var mOrderAdapter: KeyValueRecyclerAdapter
    /**
     * Backing list owned by mOrderAdapter; the record observer clears and refills this same
     * instance, so the adapter sees the changes only through notifyDataSetChanged and must keep
     * this list.
     */
    private val orderDataList = ArrayList<KeyValueModel>()

    override fun getViewModel(): UserOrderDetailViewModel {
        return UserOrderDetailViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_order_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "订单详情")
        ViewUtil.viewBindOnClick(this)

        integralRatio = StatusConstant.INTEGRAL_RATIO

        // The !! make all three arguments required: a missing key throws here, before any view is
        // wired.
        orderCode = arguments?.getString("order_code")!!
        phone = arguments?.getString("phone")!!
        smsCode = arguments?.getString("smsCode")!!

        mAdapter = UserOrderDetailAdapter(mutableListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            FRecyclerViewDivider(
                DimensionUtil.dp2px(mActivity, 16),
                ContextCompat.getColor(mActivity, R.color.transparent)
            )

        )
        // Both buttons are registered as child clicks in UserOrderDetailAdapter; the clicked row's
        // SalesDetailModel supplies its code as sn_code, and the fragment's own phone is passed
        // along.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as SalesDetailModel
            when (view.id) {
                R.id.tv_warrant -> {
                    val bundle = Bundle()
                    bundle.putString("sn_code", model.code)
                    bundle.putString("phone", this.phone)
                    Router.navToFragment(
                        "/module_home_employee/fragment/GuaranteeFragment",
                        bundle
                    )
                }
                // Special handling additionally sends a fixed type of "3" and the item's buyerId
                // as uid.
                R.id.tv_special -> {
                    val bundle = Bundle()
                    bundle.putString("type", "3")
                    bundle.putString("sn_code", model.code)
                    bundle.putString("phone", this.phone)
                    bundle.putString("uid", model.buyerId)
                    Router.navToFragment(
                        "/module_home_employee/fragment/SpecialHandlingFragment",
                        bundle
                    )
                }
                else -> {
                }
            }
        }

        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        view!!.findViewById<RecyclerView>(R.id.rv_order)?.adapter = mOrderAdapter

        // Requests go out only after both adapters exist and integralRatio is set, because the
        // observers write into those adapters and read the ratio.
        getData()
    }

    override fun onClick(v: View?) {
    }

    private fun getData() {
        mViewModel?.querySalesBySmsCode(orderCode, phone, smsCode)
        mViewModel?.queryDetailBySmsCode(orderCode, phone, smsCode)
    }

    override fun initObserver() {

        // Only the first record of the response is shown; a null or empty result returns early and
        // leaves the rows shown earlier in place, which also covers the null posted after a failed
        // request.
        mViewModel?.mSalesRecordListData?.observe(this, Observer<List<VerificationModel>> {
            if (it == null || it.isEmpty()) return@Observer
            val model = it[0]
            orderDataList.clear()
            orderDataList.add(KeyValueModel("订单号", model.masterOrderCode))
            orderDataList.add(KeyValueModel("订单时间", model.acceptTime))
            orderDataList.add(KeyValueModel("购买门店", model.shopName))
            orderDataList.add(KeyValueModel("收款时间", model.finishTime))
            orderDataList.add(KeyValueModel("收款方式", model.paywayName))
            orderDataList.add(KeyValueModel("收款状态", model.statusDesc, R.color.red_main))
            orderDataList.add(KeyValueModel("备注信息", model.remark))
            orderDataList.add(KeyValueModel("订单金额", model.dealTotalAmt + "元", R.color.black))
            // Points appear twice on two lines: as yuan, usePoints divided by integralRatio, and
            // as the raw count. For example, 250 points with a ratio of 100 gives -2.5 before
            // limitDoubleTwo on the first line and -250 on the second.
            orderDataList.add(
                KeyValueModel(
                    "积分抵扣",
                    "-" + NumberUtil.limitDoubleTwo(model.usePoints / integralRatio) + "元" + "\n-" + NumberUtil.limitDoubleTwo(
                        model.usePoints
                    ) + "分",
                    R.color.black
                )
            )
            orderDataList.add(KeyValueModel("优惠券抵扣", "-" + model.useCoupons + "元", R.color.black))
            orderDataList.add(KeyValueModel("付款金额", model.paidPrice + "元", R.color.red_main, true))
            mOrderAdapter.notifyDataSetChanged()
        })

        // The item list replaces the adapter's data wholesale; unlike the record observer there is
        // no null check, so the null posted after a failed request goes to setNewData as is.
        mViewModel?.mSalesDetailListData?.observe(this, Observer<List<SalesDetailModel>> {
            mAdapter.setNewData(it)
        })
    }

}
