/*
 * Shows each part of a warranty record as a list row with a rounded image, the kind name, the
 * price with "元" appended and a fixed quantity of one. Its SN label is underlined and opens a
 * dialog listing the old SN and, if one exists, the new SN.
 */
package com.bribefen.module_home_employee.aftersale.guaranteerecorddetail

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.GuaranteeRecordDetail
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class GuaranteeRecordDetailAdapter(dataList: MutableList<GuaranteeRecordDetail>) :
    BaseRecyclerAdapter<GuaranteeRecordDetail>(dataList, R.layout.item_guarantee_record_detail) {


    /**
     * A null item leaves the row exactly as the recycled view last showed it.
     */
    override fun convert(helper: BaseViewHolder, item: GuaranteeRecordDetail?) {
        if (item != null) {
            val ivLogo = helper.itemView.findViewById(R.id.iv_logo) as ImageView
            GlideUtil.loadRoundImageView(mContext,item.path,ivLogo,4)
            helper.setText(R.id.tv_goods_name,item.kindName).setText(R.id.tv_price,"${item.price}元").setText(R.id.tv_des,"X 1件")
            val sn = helper.itemView.findViewById(R.id.tv_sn) as TextView
            ViewUtil.setTextViewUnderline(sn)

            // The dialog text is built once per bind, and the listener below keeps it. Rebinding a
            // recycled row replaces the listener, so the dialog always shows the current item's
            // SNs.
            val sb = StringBuilder()
            sb.append("旧SN号：${item.brokenSnCode}")
            val warrantySnCode = item.warrantySnCode
            // With brokenSnCode "A1" and warrantySnCode "B2", the text is "旧SN号：A1\n新SN号：B2". With
            // a null or empty new code, only the first line is shown.
            if (!warrantySnCode.isNullOrEmpty()){
                sb.append("\n新SN号：")
                sb.append(item.warrantySnCode)
            }
            sn.setOnClickListener {
                DialogUtil.showCustomSimpleDialog(
                    mContext,
                    "SN号",
                    sb.toString(),
                    "关闭",
                    "",
                    true, null, null
                )
            }
        }
    }
}
