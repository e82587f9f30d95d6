/*
 * Fills one row per after-sale record with the product picture, name, paid amount and quantity
 * text, and makes the SN label an underlined link that opens a dialog showing that record's code.
 */
package com.bribefen.module_home_employee.aftersale.recorddetail

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.AfterSaleRecordModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class AfterSaleRecordDetailAdapter(dataList: MutableList<AfterSaleRecordModel>) :
    BaseRecyclerAdapter<AfterSaleRecordModel>(dataList, R.layout.item_guarantee_record_detail) {

    override fun convert(helper: BaseViewHolder, item: AfterSaleRecordModel?) {
        // Rows with a null item are left unbound, so a recycled view keeps whatever the previous
        // binding set.
        if (item == null) return
        val view: ImageView = helper.itemView.findViewById(R.id.iv_logo)
        GlideUtil.loadRoundImageView(mContext, item.picturePath, view, 4)

        helper.setText(R.id.tv_goods_name, item.codeName)
            .setText(R.id.tv_price, item.paidAmt + "元")
            .setText(R.id.tv_des, "X 1件")

        val tvSn = helper.itemView.findViewById<TextView>(R.id.tv_sn)
        // The underline marks the SN label as tappable, since the label text itself is never set
        // here.
        ViewUtil.setTextViewUnderline(tvSn)
        // Tapping the SN shows the full code in a dialog
        tvSn.setOnClickListener {
            DialogUtil.showCustomSimpleDialog(
                mContext,
                "SN号",
                item.code,
                "关闭", "",
                true, null, null
            )
        }
    }
}
