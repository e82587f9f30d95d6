/*
 * Shows one coupon order: an order-info key/value list, its goods lines, and a return action. It
 * reads the order code from its arguments. getData then asks the view model for both the goods
 * detail and the order record, and two observers fill the two lists. The cancel block is visible
 * only for orders in PAID status. Confirming the return dialog calls virGoodsRefund. On success
 * the fragment notifies the record list, reloads both lists and shows the returned message.
 */
package com.bribefen.module_home_employee.coupon.recorddetail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.CouponDetailListModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

//虚拟商品核销记录
class CouponRecordDetailFragment : BaseMVVMFragment<CouponRecordDetailViewModel>(), View.OnClickListener {

    private lateinit var mAdapter:CouponRecordDetailAdapter
    private lateinit var mOrderAdapter:KeyValueRecyclerAdapter
    private val orderDataList = mutableListOf<KeyValueModel>()
    /**
     * Empty until initEventAndData fills it from the arguments; both getData and the refund call
     * use it.
     */
    private var orderCode = ""

    override fun getViewModel(): CouponRecordDetailViewModel {
        return CouponRecordDetailViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"核销记录详情")
        // Both views route to onClick below, which tells them apart by comparing against fresh
        // findViewById results.
        ViewUtil.viewBindOnClick(this,requireView().findViewById<TextView>(R.id.tv_back),requireView().findViewById<TextView>(R.id.tv_cancel))
        // The "order_code" argument is required: if it is absent, the !! throws a
        // NullPointerException while the screen initializes.
        orderCode = arguments?.getString("order_code")!!
        //适配器
        mAdapter = CouponRecordDetailAdapter(ArrayList<CouponDetailListModel>())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        //订单信息
        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        // orderDataList is shared by reference with this adapter, so the observer edits it in
        // place and then calls notifyDataSetChanged.
        requireView().findViewById<RecyclerView>(R.id.rv_order)?.adapter = mOrderAdapter
        getData()
    }

    private fun getData() {
        // These are two independent requests, and their results may arrive in either order through
        // separate LiveData fields.
        mViewModel?.queryVirGoodsDetail(orderCode)
        mViewModel?.queryVirGoodsRecord(orderCode)
    }

    override fun initObserver() {
        mViewModel?.mVirGoodsListData?.observe(this){
            // Only the first record is used. An empty or null result leaves the previous order
            // info and cancel visibility unchanged.
            if (it.isNullOrEmpty()) return@observe
            val orderModel = it[0]
            orderDataList.clear()
            orderDataList.add(KeyValueModel("订单号", orderModel.masterOrderCode))
            orderDataList.add(KeyValueModel("订单时间", orderModel.acceptTime))
            orderDataList.add(KeyValueModel("购买门店", orderModel.shopName))
            orderDataList.add(KeyValueModel("收款时间", orderModel.finishTime))
            orderDataList.add(KeyValueModel("收款方式", orderModel.paywayName))
            orderDataList.add(KeyValueModel("收款状态", orderModel.statusDesc,R.color.red_main))
            orderDataList.add(KeyValueModel("备注信息", orderModel.remark))
            orderDataList.add(KeyValueModel("付款金额", "${orderModel.paidPrice}元",R.color.red_main,true))
            mOrderAdapter.notifyDataSetChanged()

            // Only paid orders can be returned. After a refund, getData reloads, and any new
            // status other than PAID hides the block.
            if(orderModel.orderStatus == "PAID"){
                requireView().findViewById<LinearLayout>(R.id.layout_cancel)?.visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.layout_cancel)?.visibility = View.GONE
            }
        }

        mViewModel?.mVirGoodsDetailListData?.observe(this){
            mAdapter.setNewData(it)
        }

        mViewModel?.mVirGoodsCancelData?.observe(this){
            // This event makes CouponRecordFragment auto-refresh its list, and getData then
            // reloads this screen so the cancel block follows the new status.
            EventBusEvent.sendEventBus(EventBusEvent.COUPON_SALES_RETURN_SUCCESS)
            getData()
            DialogUtil.showCustomSimpleDialog(mActivity,it)
        }

    }

    override fun onClick(v: View?) {
        when(v){
            requireView().findViewById<TextView>(R.id.tv_back)->{
                finish()
            }

            requireView().findViewById<TextView>(R.id.tv_cancel)->{
                DialogUtil.showCustomSimpleDialog(mActivity,"温馨提示","确定退货吗？","确定","取消",false,
                    {
                        // The refund request is sent only from the dialog's confirm callback;
                        // choosing cancel sends nothing.
                        mViewModel?.virGoodsRefund(orderCode)
                    })
            }

        }
    }
}
