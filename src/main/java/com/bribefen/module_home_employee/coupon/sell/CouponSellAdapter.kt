/*
 * Binds coupon products into square grid cells sized to half the usable screen width, and opens
 * the coupon detail screen with the tapped product.
 */
package com.bribefen.module_home_employee.coupon.sell

import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.InventedProductListModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

import android.os.Bundle

class CouponSellAdapter(dataList: MutableList<InventedProductListModel>) : BaseRecyclerAdapter<InventedProductListModel>(dataList, R.layout.item_coupon_sell) {
    override fun convert(helper: BaseViewHolder, item: InventedProductListModel?) {
        item?.let{
            helper.itemView.findViewById<ImageView>(R.id.iv_coupon).run {
                GlideUtil.loadImageView(mContext, it.picturePath, this)
                // Side = (screen width - 48dp) / 2, where 48dp is the horizontal padding of two
                // neighbouring cells (16+8 and 8+16); e.g. 1080px at 3x density gives (1080 - 144)
                // / 2 = 468px.
                val width = (DimensionUtil.getScreenWidth(mContext)-DimensionUtil.dp2px(mContext, 48))/2
                layoutParams.height = width
                layoutParams.width = width
            }
            helper.setText(R.id.tv_name, it.name)
                .setText(R.id.tv_price, "${it.price}元")
            helper.itemView.setOnClickListener {
                val bundle = Bundle()
                // The whole product is passed under the key "object", so the detail fragment has
                // to read that same key.
                bundle.putSerializable("object", item)
                Router.navToFragment("/module_home_employee/fragment/CouponDetailFragment", bundle)
            }
        }
        // Runs even when item is null, so a recycled view always gets its padding reset; even
        // positions use 16dp left and 8dp right, odd ones the mirror.
        helper.itemView.findViewById<RelativeLayout>(R.id.layout_parent).run{
            if(helper.layoutPosition %2 == 0){
                setPadding(DimensionUtil.dp2px(mContext, 16), DimensionUtil.dp2px(mContext, 16), DimensionUtil.dp2px(mContext, 8), 0)
            }else {
                setPadding(DimensionUtil.dp2px(mContext, 8), DimensionUtil.dp2px(mContext, 16), DimensionUtil.dp2px(mContext, 16), 0)
            }
        }
    }
}
