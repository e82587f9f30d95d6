/*
 * Binds warehouse StoreModel rows with a rounded product image, name, second attribute, price,
 * stock count and a buy button registered for child clicks. Two stock checks then decide the
 * suggestion text and whether buying is enabled.
 */
package com.bribefen.module_home_employee.purchase

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.StoreModel
import com.bribefen.module_home_employee.R

class PurchaseRightAdapter(dataList: List<StoreModel>) : BaseRecyclerAdapter<StoreModel>(dataList, R.layout.item_purchase_right) {
    override fun convert(helper: BaseViewHolder, item: StoreModel?) {
        if (item != null) {

            val logoTarget = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, item.product.picturePath, logoTarget, 8)
            helper.setText(R.id.tv_goods_name, item.product.name)
                .setText(R.id.tv_des, item.product.secondAttr)
                .setText(R.id.tv_price, item.product.price.toString() + "元")
                .setText(R.id.tv_count, "当前库存${item.realStorageNum}件")
                .addOnClickListener(R.id.tv_buy)

            // Shown only below the warning line: with realStorageNum 3 and warnLine 5 the row
            // shows stockLine; at exactly 5 it is hidden.
            if (item.realStorageNum < item.warnLine) {
                helper.setVisible(R.id.tv_suggest_count, true).setText(R.id.tv_suggest_count, "建议库存${item.stockLine}件")
            } else {
                helper.setVisible(R.id.tv_suggest_count, false)
            }

            // Disabled when factory stock is zero or negative; setting both branches resets
            // recycled rows.
            if (item.product.factoryStorageNum <= 0) {
                helper.setEnabled(R.id.tv_buy, false)
            } else {
                helper.setEnabled(R.id.tv_buy, true)
            }
        }
    }
}
