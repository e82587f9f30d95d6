/*
 * Lays out each share image card for a two-column grid. The image is loaded with rounded corners
 * and sized to half the usable screen width. The card's padding depends on which column it falls
 * in, and taps on the card reach the fragment as child clicks.
 */
package com.bribefen.module_home_employee.shopinfo.share

import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.ShareQrCodeListModel
import com.bribefen.module_home_employee.R

/**
 * 分享二维码
 */
class ShareQrCodeAdapter(dataList: MutableList<ShareQrCodeListModel>)
    : BaseRecyclerAdapter<ShareQrCodeListModel>(dataList, R.layout.item_share_qr_code) {

    override fun convert(helper: BaseViewHolder, item: ShareQrCodeListModel?) {

        item?.let {

            helper.let {

                val ivBg = helper.itemView.findViewById<ImageView>(R.id.iv_bg)

                GlideUtil.loadRoundImageView(mContext, item.imgUrl, ivBg, 8)

                // 48 dp is the 16 dp outer padding on each side plus 8 dp on each side of the
                // middle gap. For example, a screen 360 dp wide gives each image (360 − 48) / 2 =
                // 156 dp.
                val bgWidth = (DimensionUtil.getScreenWidth(mContext) - DimensionUtil.dp2px(mContext, 48)) / 2

                ivBg.layoutParams.width = bgWidth

                val layoutParent = helper.itemView.findViewById<RelativeLayout>(R.id.layout_parent)

                // Even positions get 16 dp on the left and 8 dp on the right, and odd positions
                // get the reverse. The two columns therefore mirror each other and meet with a 16
                // dp gap.
                if (helper.layoutPosition % 2 == 0) {

                    layoutParent.setPadding(DimensionUtil.dp2px(mContext, 16), 0, DimensionUtil.dp2px(mContext, 8), DimensionUtil.dp2px(mContext, 16))

                } else {

                    layoutParent.setPadding(DimensionUtil.dp2px(mContext, 8), 0, DimensionUtil.dp2px(mContext, 16), DimensionUtil.dp2px(mContext, 16))
                }

                helper.addOnClickListener(R.id.layout_parent)
            }
        }
    }
}
