/*
 * Binds each coupon order into a row of the verification-record layout, showing order code, order
 * time, two-decimal paid price, item count and status text, with the status colored by order
 * state. Each row also gets its own nested image list. A click on the row opens the record detail
 * screen, passing the order code in a bundle.
 */
package com.bribefen.module_home_employee.coupon.record

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.CouponListModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.record.VerificationRecordImgAdapter

class CouponRecordAdapter(dataList: MutableList<CouponListModel>)
    : BaseRecyclerAdapter<CouponListModel>(dataList, R.layout.item_verification_record) {

    override fun convert(helper: BaseViewHolder, item: CouponListModel?) {
        if (item == null) return
        // The count text uses the size of this same picture list, so the count and the nested
        // image list always come from one source.
        val imgList = item.picturePath
        helper
            .setText(R.id.tv_order_number,"订单编号 ${item.masterOrderCode}")
            .setText(R.id.tv_date,"下单时间 ${item.acceptTime}")
            .setText(R.id.tv_price,"${NumberUtil.limitDoubleTwo(item.paidPrice)}元")
            .setText(R.id.tv_count,"共${imgList.size}件")
            .setText(R.id.tv_status,item.statusDesc)
        // Only a canceled payment shows red; any other status gets grey. Both branches set the
        // color because a recycled view would otherwise keep the previous row's color.
        if(item.orderStatus == "PAY_CANCELED"){
            helper.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.red_main))
        }else{
            helper.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_999999))
        }
        val imgRecyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        // A new image adapter is created on every bind, replacing whatever the recycled nested
        // list held before.
        val imgAdapter = VerificationRecordImgAdapter(imgList)
        imgRecyclerView.adapter = imgAdapter

        helper.itemView.setOnClickListener {
            val bundle = Bundle()
            // The key "order_code" must match the argument name the detail fragment reads, which
            // throws if it is missing.
            bundle.putString("order_code", item.masterOrderCode)
            Router.navToFragment("/module_home_employee/fragment/CouponRecordDetailFragment", bundle)
        }
    }

}
