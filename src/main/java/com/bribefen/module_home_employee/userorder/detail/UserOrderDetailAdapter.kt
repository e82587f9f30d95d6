/*
 * Binds each SalesDetailModel of an order into one item_user_order_detail row: a rounded product
 * image, the name, the deal price with a 元 suffix and the status text. It also adds two action
 * buttons, tv_warrant and tv_special, whose clicks are registered as child clicks so the owning
 * fragment decides where they lead. Which of the two buttons are visible depends on the item's
 * refund state and on its shop.
 */
package com.bribefen.module_home_employee.userorder.detail

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_home_employee.R

class UserOrderDetailAdapter(dataList: MutableList<SalesDetailModel>) :
    BaseRecyclerAdapter<SalesDetailModel>(dataList, R.layout.item_user_order_detail) {
    /**
     * A null item binds nothing, so the recycled row keeps whatever its previous binding showed.
     */
    override fun convert(helper: BaseViewHolder, item: SalesDetailModel?) {
        item?.let {
            GlideUtil.loadRoundImageView(
                mContext,
                item.picturePath,
                helper.itemView.findViewById(R.id.iv_logo),
                4
            )
            helper.setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_price, item.dealPrice + "元")
                .setText(R.id.tv_status, item.statusDesc)
                .addOnClickListener(R.id.tv_warrant, R.id.tv_special)

            // Refunded and partially refunded items hide both buttons; in this helper setGone(id,
            // false) hides a view and setGone(id, true) shows it.
            if (item.orderStatus == "REFUNDED" || item.orderStatus == "PARTIAL_REFUNDED") {
                helper.setGone(R.id.tv_warrant, false)
                    .setGone(R.id.tv_special, false)
            } else {
                helper.setGone(R.id.tv_warrant, true)
                // For any other status the warranty button is always shown, but special handling
                // appears only when the item's shopId equals ProjectUtil.getCurrentShopId(); an
                // item sold by another shop shows only the warranty button.
                if (it.shopId == ProjectUtil.getCurrentShopId()) {
                    helper.setGone(R.id.tv_special, true)
                } else {
                    helper.setGone(R.id.tv_special, false)
                }
            }
        }
    }
}
