/*
 * Binds each sample detail row into the item_verification layout. It shows the SN label, hides the
 * delete icon and loads the product picture with rounded corners. It fills in the name, the amount
 * with a yuan suffix and a fixed "X 1". Tapping the underlined SN opens a dialog showing that
 * row's snCode.
 */
package com.bribefen.module_home_employee.sample.detail

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.TransformDetailListModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class SampleRecordDetailAdapter(dataList: List<TransformDetailListModel>) : BaseRecyclerAdapter<TransformDetailListModel>(dataList, R.layout.item_verification) {


    override fun convert(helper: BaseViewHolder, item: TransformDetailListModel?) {

        item?.let {

            // Visibility is set on every bind, so a recycled view never keeps the delete icon or a
            // hidden SN label from another use of this layout.
            helper.setVisible(R.id.tv_sn, true)
            helper.setGone(R.id.iv_delete, false)

            //商品图片
            val ivGoods = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, it.picturePath, ivGoods, 4)

            helper.setText(R.id.tv_goods_name, item.kindName)
                    .setText(R.id.tv_price, item.amount + "元")
                    .setText(R.id.tv_des, "X 1")


            val tvSn = helper.itemView.findViewById<TextView>(R.id.tv_sn)
            ViewUtil.setTextViewUnderline(tvSn)
            // The listener is replaced on each bind, so a recycled view opens the dialog for its
            // current item and not an earlier one.
            tvSn.setOnClickListener {
                DialogUtil.showCustomSimpleDialog(mContext, "SN号", item.snCode, "关闭", "", true, null, null)

            }


        }
    }
}
