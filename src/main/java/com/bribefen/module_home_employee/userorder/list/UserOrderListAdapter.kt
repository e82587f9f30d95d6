/*
 * Binds each VerificationModel into one order row: the master order code, accept time, paid price
 * formatted by NumberUtil.limitDoubleTwo, an item count and the status text. The status text is
 * red for PAY_CANCELED and grey for every other status. Each row gets its own nested picture list,
 * and the whole row layout is registered as a child click target for the fragment to handle.
 */
package com.bribefen.module_home_employee.userorder.list

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.VerificationModel
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.record.VerificationRecordImgAdapter

/**
 * 用户订单列表
 */
class UserOrderListAdapter(dataList: List<VerificationModel>) :
    BaseRecyclerAdapter<VerificationModel>(dataList, R.layout.item_user_order_list) {
    override fun convert(helper: BaseViewHolder, item: VerificationModel?) {
        item?.run {
            // The item count shown is the size of the picture list, so an order with three
            // pictures reads 共3件.
            val imgList = picturePath
            helper.setText(R.id.tv_order_number, "订单编号 $masterOrderCode")
                .setText(R.id.tv_date, "下单时间 $acceptTime")
                .setText(R.id.tv_price, "${NumberUtil.limitDoubleTwo(paidPrice)}元")
                .setText(R.id.tv_count, "共${imgList.size}件")
                .setText(R.id.tv_status, statusDesc)
                .addOnClickListener(R.id.layout_parent)
            // Both branches set a color because rows are recycled; setting it only for canceled
            // orders would leave red text on reused rows.
            if (orderStatus == "PAY_CANCELED") {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
            } else {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_999999))
            }
            val recyclerView: RecyclerView = helper.itemView.findViewById(R.id.recyclerView)
            // A new adapter is built on every bind, so a recycled row shows this item's pictures
            // and not those of the previous item.
            val adapter = VerificationRecordImgAdapter(imgList)
            recyclerView.adapter = adapter
        }
    }
}
