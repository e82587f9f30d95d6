/*
 * Binds each StoreModel to an item_purchase_confirm row, showing the product image through
 * GlideUtil's rounded loader, the name, the price with a yuan suffix and the buy count prefixed by
 * "X".
 */
package com.bribefen.module_home_employee.purchase.confirm

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.StoreModel
import com.bribefen.module_home_employee.R

class PurchaseConfirmAdapter(dataList: MutableList<StoreModel>) :
    BaseRecyclerAdapter<StoreModel>(dataList, R.layout.item_purchase_confirm) {

    override fun convert(helper: BaseViewHolder, item: StoreModel?) {
        // A null item leaves the row's views as they were bound before.
        item?.let {
            val ivLogo = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, it.product.picturePath, ivLogo, 4)

            // The price is joined as text and not formatted, so the row shows it exactly as the
            // model holds it.
            helper.setText(R.id.tv_goods_name, item.product.name)
                .setText(R.id.tv_price, item.product.price + "元")
                .setText(R.id.tv_des, "X" + item.buyCount + "件")
        }
    }

}
