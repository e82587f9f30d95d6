/*
 * Fills each verification-record row from a VerificationModel: order code, order time, paid price,
 * picture count, and a status text whose colour depends on the order status. Each row embeds a
 * nested list, fed by VerificationRecordImgAdapter, that shows the same picture paths. Tapping a
 * row opens the detail fragment through Router and passes the order code.
 */
package com.bribefen.module_home_employee.verification.record

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

class VerificationRecordAdapter(dataList: List<VerificationModel>) : BaseRecyclerAdapter<VerificationModel>(dataList, R.layout.item_verification_record) {
    override fun convert(helper: BaseViewHolder, item: VerificationModel?) {
        if (item != null) {
            val pictureList = item.picturePath
            helper.setText(R.id.tv_order_number, "订单编号 ${item.masterOrderCode}")
                    .setText(R.id.tv_date, "下单时间 ${item.acceptTime}")
                    .setText(R.id.tv_price, "${NumberUtil.limitDoubleTwo(item.paidPrice)}元")
                    .setText(R.id.tv_count, "共${pictureList.size}件")
                    .setText(R.id.tv_status, item.statusDesc)

            // Only the exact status "PAY_CANCELED" is shown in red, and every other value is grey.
            // Both branches set a colour, so a recycled row never keeps the colour of the row it
            // showed before.
            if (item.orderStatus == "PAY_CANCELED") {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
            } else {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_999999))
            }

            val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
            // A new inner adapter is made on every bind. The count text above reads the same list,
            // so three paths show as 共3件.
            val productAdapter = VerificationRecordImgAdapter(pictureList)
            recyclerView.adapter = productAdapter

            helper.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("order_code", item.masterOrderCode)
                Router.navToFragment("/module_home_employee/fragment/VerificationRecordDetailFragment", bundle)
            }
        }
    }
}
