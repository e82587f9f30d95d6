/*
 * Renders each detail entry of a guarantee record as a rounded image inside a record row. It loads
 * the entry's path into iv_logo through GlideUtil with a corner value of 8, and binds nothing for
 * a null item.
 */
package com.bribefen.module_home_employee.aftersale.guaranteerecord

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.GuaranteeRecordDetail
import com.bribefen.module_home_employee.R

/**
 * 保修单内图片列表
 */
class GuaranteeRecordImgAdapter(dataList: List<GuaranteeRecordDetail>) :
    BaseRecyclerAdapter<GuaranteeRecordDetail>(dataList, R.layout.item_verification_record_img) {

    override fun convert(helper: BaseViewHolder, item: GuaranteeRecordDetail?) {
        item?.let {
            val iv_logo = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(
                mContext,
                it.path,
                iv_logo,
                8
            )
        }
    }
}
