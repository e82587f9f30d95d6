/*
 * Binds each goods line of a coupon order: a thumbnail loaded through GlideUtil with a corner
 * radius of 4, the goods name, the deal price followed by 元, and the quantity as "X n". A null
 * item leaves the row unbound.
 */
package com.bribefen.module_home_employee.coupon.recorddetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.CouponDetailListModel
import com.bribefen.module_home_employee.R

class CouponRecordDetailAdapter(dataList: MutableList<CouponDetailListModel>)
    : BaseRecyclerAdapter<CouponDetailListModel>(dataList, R.layout.item_coupon_record_detail) {

    override fun convert(helper: BaseViewHolder, item: CouponDetailListModel?) {
        if (item == null) return
        val iv = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
        GlideUtil.loadRoundImageView(mContext,
            item.picturePath,iv,4)
        helper
            .setText(R.id.tv_goods_name,item.name)
            .setText(R.id.tv_price,"${item.dealPrice.toString()}元")
            .setText(R.id.tv_des,"X ${item.num}")
    }
}
