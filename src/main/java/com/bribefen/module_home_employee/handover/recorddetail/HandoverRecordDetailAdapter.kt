/*
 * Binds one stock-count line of a handover record to a list row: picture, product name, the
 * submitted count, and a normal or abnormal marker chosen from the line's check status.
 */
package com.bribefen.module_home_employee.handover.recorddetail

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.HandoverRecordDetailListModel
import com.bribefen.module_home_employee.R

/**
 * @desc:交班记录详情页面 盘库详情适配器
 */
class HandoverRecordDetailAdapter(dataList: MutableList<HandoverRecordDetailListModel>) : BaseRecyclerAdapter<HandoverRecordDetailListModel>(
        dataList, R.layout.item_handover_record_detail) {
    /**
     * A null item leaves the row untouched, and a null checkStatus leaves the three status views
     * as the recycled row last had them.
     */
    override fun convert(helper: BaseViewHolder, item: HandoverRecordDetailListModel?) {
        item?.let {
            GlideUtil.loadRoundImageView(mContext, item.picturePath, helper.itemView.findViewById<ImageView>(R.id.iv_logo), 4)
            helper.setText(R.id.tv_goods_name, it.productName)
            //数量处理
            if (it.checkStatus != null) {
                // Only "1" counts as normal; any other value, for example "2", shows the abnormal
                // tag plus the received count taken from confirmValue.
                when (it.checkStatus) {
                    "1" -> {//正常
                        // setVisible(false) hides the count but keeps its space, while
                        // setGone(false) removes the abnormal tag from layout entirely.
                        helper.setVisible(R.id.tv_real_num, false)
                                .setVisible(R.id.tv_normal, true)
                                .setGone(R.id.tv_abnormal, false)
                    }
                    else -> { //异常
                        helper.setVisible(R.id.tv_real_num, true)
                                .setGone(R.id.tv_normal, false)
                                .setVisible(R.id.tv_abnormal, true)
                                .setText(R.id.tv_real_num, mContext.getString(R.string.receive_inventory, it.confirmValue))
                    }
                }
            }
            //盘点数量
            helper.setText(R.id.tv_des, mContext.getString(R.string.submit_inventory, it.realStorageNum))
        }
    }
}
