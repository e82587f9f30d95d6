/*
 * Renders each ProductModel as one list row. The picture loads into iv_logo through GlideUtil with
 * a corner value of 4, the name fills tv_goods_name, and the price is passed through
 * NumberUtil.limitDoubleTwo with a suffix added.
 */
package com.bribefen.module_home_employee.aftersale.warranty

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.ProductModel
import com.bribefen.module_home_employee.R

class WarrantAfterSaleAdapter(dataList: List<ProductModel>) : BaseRecyclerAdapter<ProductModel>(dataList,R.layout.item_warrant_after_sale) {
    override fun convert(helper: BaseViewHolder, item: ProductModel?) {
        // A null item skips all binding, so the row's views are left as they were.
        item?.let {
            GlideUtil.loadRoundImageView(mContext,it.picturePath,helper.itemView.findViewById(R.id.iv_logo),4)
            helper.setText(R.id.tv_goods_name,it.name)
                .setText(R.id.tv_price,"${NumberUtil.limitDoubleTwo(it.price)}元")
        }
    }

}
