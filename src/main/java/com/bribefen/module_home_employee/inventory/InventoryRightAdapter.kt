/*
 * Renders each store item in InventoryFragment's right pane with its rounded picture, name,
 * secondAttr and stock count. A tv_buy button appears only when mType is sample stock.
 */
package com.bribefen.module_home_employee.inventory

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.StoreModel
import com.bribefen.module_home_employee.R

class InventoryRightAdapter(dataList: MutableList<StoreModel>, var mType: String) :
    BaseRecyclerAdapter<StoreModel>(
        dataList,
        R.layout.item_inventory_right
    ) {

    override fun convert(helper: BaseViewHolder, item: StoreModel?) {
        item ?: return

        GlideUtil.loadRoundImageView(mContext, item.product.picturePath, helper.itemView.findViewById(R.id.iv_logo), 8)

        helper
            .setText(R.id.tv_goods_name, item.product.name)
            .setText(R.id.tv_des, item.product.secondAttr)
            .setText(R.id.tv_count,"库存" + item.realStorageNum + "件")
            .addOnClickListener(R.id.tv_buy)

        // Visibility is set in both branches, so every bound row gets a definite state that
        // matches mType.
        if (mType == StatusConstant.TYPE_INVENTORY_SAMPLE) {
            helper.setVisible(R.id.tv_buy,true)
        } else {
            helper.setVisible(R.id.tv_buy,false)
        }
    }
}
