/*
 * Binds each picture path of an order to a thumbnail. GlideUtil loads it into iv_logo with a
 * corner argument of 8. A null path leaves the recycled view as it was.
 */
package com.bribefen.module_home_employee.verification.record

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.bribefen.module_home_employee.R

class VerificationRecordImgAdapter(dataList: List<String>) : BaseRecyclerAdapter<String>(dataList, R.layout.item_verification_record_img) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item != null) {
            val imageView: ImageView = helper.itemView.findViewById(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, item, imageView, 8)
        }
    }
}
