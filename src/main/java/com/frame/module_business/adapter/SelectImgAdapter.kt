/*
 * Shows each image path as a rounded thumbnail with radius 8 through GlideUtil, and makes both the
 * thumbnail and the delete icon clickable.
 */
package com.frame.module_business.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.R

class SelectImgAdapter(dataList: List<String>) : BaseRecyclerAdapter<String>(dataList, R.layout.item_select_img) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            val imageView = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, it, imageView, 8)
        }

        // Both click targets are registered even for a null item, which loads no image.
        helper.addOnClickListener(R.id.iv_logo)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
