/*
 * Binds each image URL to iv_picture through GlideUtil and registers iv_picture for child clicks.
 * A null item skips loading but still gets the click registration, so PicturePreviewActivity's
 * listener fires on every page.
 */
package com.frame.module_business.activity.picturepreview

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.R

class PicturePreviewAdapter(dataList: MutableList<String>) :BaseRecyclerAdapter<String>(dataList, R.layout.item_picture_preview){

  override fun convert(helper: BaseViewHolder, item: String?) {
    item?.let {
      helper.itemView.findViewById<ImageView>(R.id.iv_picture)!!.apply {
        GlideUtil.loadImageView(mContext,it,this)
      }
    }
    helper.addOnClickListener(R.id.iv_picture)
  }
}
