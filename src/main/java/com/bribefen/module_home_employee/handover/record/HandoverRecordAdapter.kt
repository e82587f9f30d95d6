/*
 * Renders one handover record per row: submit time, the submitter's and confirmer's names and
 * aliases, and a status label whose text, colour and top arrow icon depend on the status code.
 * Statuses "1" and "3" show grey with the grey arrow. "2" and any other value, including null,
 * show red "交接班" with the red arrow. Every bound row registers layout_parent for child clicks,
 * which HandoverRecordFragment turns into navigation to the detail screen.
 */
package com.bribefen.module_home_employee.handover.record

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.HandoverRecordModel
import com.bribefen.module_home_employee.R

class HandoverRecordAdapter(dataList: MutableList<HandoverRecordModel>) : BaseRecyclerAdapter<HandoverRecordModel>(dataList, R.layout.item_handover_record) {

    override fun convert(helper: BaseViewHolder, item: HandoverRecordModel?) {
        if (item != null) {
            helper.setText(R.id.tv_time, "发起时间：" + item.submitTime)
                .setText(R.id.tv_name_1, item.submitName)
                .setText(R.id.tv_name_2, item.confirmName)
                .setText(R.id.tv_phone_1, item.submitAlias)
                .setText(R.id.tv_phone_2, item.confirmAlias)

            // Looked up directly because the holder's chained setters are not used for compound
            // drawables here; the icon is placed above the text.
            val tvHandover = helper.itemView.findViewById<TextView>(R.id.tv_handover)
            //状态：（1 待接班  2 交接班  3 已撤销）
            when (item.status) {
                "1" -> {//待接班
                    helper.setText(R.id.tv_handover, "待接班")
                      .setTextColor(R.id.tv_handover,ContextCompat.getColor(mContext,R.color.color_999999))
                    tvHandover.setCompoundDrawablesWithIntrinsicBounds(null,mContext.resources.getDrawable(R.drawable.icon_verification_arrow_gray),null,null)
                }
                "2" -> {//交接班
                    helper.setText(R.id.tv_handover, "交接班")
                        .setTextColor(R.id.tv_handover,ContextCompat.getColor(mContext,R.color.red_main))
                    tvHandover.setCompoundDrawablesWithIntrinsicBounds(null,mContext.resources.getDrawable(R.drawable.icon_verification_arrow_red),null,null)
                }
                "3" -> {//已撤销
                    helper.setText(R.id.tv_handover, "已撤销")
                      .setTextColor(R.id.tv_handover,ContextCompat.getColor(mContext,R.color.color_999999))
                    tvHandover.setCompoundDrawablesWithIntrinsicBounds(null,mContext.resources.getDrawable(R.drawable.icon_verification_arrow_gray),null,null)
                }
                else -> {//交接班
                    helper.setText(R.id.tv_handover, "交接班")
                        .setTextColor(R.id.tv_handover,ContextCompat.getColor(mContext,R.color.red_main))
                    tvHandover.setCompoundDrawablesWithIntrinsicBounds(null,mContext.resources.getDrawable(R.drawable.icon_verification_arrow_red),null,null)
                }
            }
        }
        // Outside the null check, so the click target is registered even on a row bound with a
        // null item.
        helper.addOnClickListener(R.id.layout_parent)
    }
}
