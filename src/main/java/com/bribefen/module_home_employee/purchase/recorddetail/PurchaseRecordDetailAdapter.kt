/*
 * Binds each line item of a purchase order. It loads the picture as an image with rounded corners
 * of radius 4 and shows the kind name, the raw amount, the count and a status label. It registers
 * three action buttons as child-click targets and picks which of them are visible from the line's
 * status.
 */
package com.bribefen.module_home_employee.purchase.recorddetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.PurchaseDetailListModel
import com.bribefen.module_home_employee.R

class PurchaseRecordDetailAdapter(dataList: MutableList<PurchaseDetailListModel>) :
    BaseRecyclerAdapter<PurchaseDetailListModel>(dataList, R.layout.item_purchase_record_detail) {
    override fun convert(helper: BaseViewHolder, item: PurchaseDetailListModel?) {
        item?.run {

            GlideUtil.loadRoundImageView(mContext, picturePath, helper.itemView.findViewById<ImageView>(R.id.iv_logo), 4)

            helper.setText(R.id.tv_goods_name, kindName)
                .setText(R.id.tv_price, "${amount}元")
                .setText(R.id.tv_count, "共${num}件")
                .setText(R.id.tv_status, StatusConstant.getPurchaseDetailStatusStr(status))
                .addOnClickListener(R.id.tv_confirm)
                .addOnClickListener(R.id.tv_look_logistics)
                .addOnClickListener(R.id.tv_sales_return)


            // DELIVER shows confirm and logistics, and CONFIRM shows only sales return. Any other
            // status hides all three. Each branch sets all three buttons, so a recycled row never
            // keeps buttons from an earlier status.
            when(status){
                StatusConstant.TYPE_PURCHASE_DETAIL_STATUS_DELIVER -> {
                    helper.setVisible(R.id.tv_confirm, true)
                        .setVisible(R.id.tv_look_logistics, true)
                        .setVisible(R.id.tv_sales_return, false)
                }
                StatusConstant.TYPE_PURCHASE_DETAIL_STATUS_CONFIRM -> {
                    helper.setVisible(R.id.tv_confirm, false)
                        .setVisible(R.id.tv_look_logistics, false)
                        .setVisible(R.id.tv_sales_return, true)
                }
                else -> {
                    helper.setVisible(R.id.tv_confirm, false)
                        .setVisible(R.id.tv_look_logistics, false)
                        .setVisible(R.id.tv_sales_return, false)
                }
            }

        }
    }
}
