/*
 * Binds InventoryTitleModel rows as title cells whose colours show selection: a checked row gets
 * black text on white, any other row grey text on a light grey background.
 */
package com.bribefen.module_home_employee.purchase

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.InventoryTitleModel
import com.bribefen.module_home_employee.R

class PurchaseLeftAdapter(dataList: List<InventoryTitleModel>) : BaseRecyclerAdapter<InventoryTitleModel>(dataList, R.layout.item_inventory_left) {


    override fun convert(helper: BaseViewHolder, item: InventoryTitleModel?) {
        if (item!=null){
            helper.setText(R.id.tv_title, item.title)
            // Colours are set in both branches so a recycled cell never keeps the previous item's
            // checked look.
            if (item.isChecked){
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.black))
                    .setBackgroundColor(R.id.tv_title,ContextCompat.getColor(mContext, R.color.white))
            }else{
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_999999))
                    .setBackgroundColor(R.id.tv_title,ContextCompat.getColor(mContext, R.color.color_F5F5F5))
            }
            // Registers the title as a child-click target for the adapter's item-child click
            // listener.
            helper.addOnClickListener(R.id.tv_title)

        }
    }
}
