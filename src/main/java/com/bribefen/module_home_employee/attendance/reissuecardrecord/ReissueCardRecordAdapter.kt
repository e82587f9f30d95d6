/*
 * Binds each make-up punch record to a row showing its date with the check point and a coloured
 * status label.
 */
package com.bribefen.module_home_employee.attendance.reissuecardrecord

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.ReissueCardRecordModel
import com.bribefen.module_home_employee.R

class ReissueCardRecordAdapter(dataList: List<ReissueCardRecordModel>) :
    BaseRecyclerAdapter<ReissueCardRecordModel>(dataList, R.layout.item_reissue_card_record) {

    override fun convert(helper: BaseViewHolder, item: ReissueCardRecordModel?) {
        // A null item leaves the recycled row's views with whatever they showed before.
        item?.let {
            helper.setText(R.id.tv_time, it.attendDate + " " + it.checkPoint)

            // Status "3" shows in progress and "4" shows success, both in grey. Every other value,
            // null included, shows failed in red, so an unknown status reads as a failure.
            when (it.status) {
                "3" -> {
                    helper.setText(R.id.tv_status, "补卡中")
                        .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_999999))
                }
                "4" -> {
                    helper.setText(R.id.tv_status, "补卡成功")
                        .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_999999))
                }
                else -> {
                    helper.setText(R.id.tv_status, "补卡失败")
                        .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
            }
        }
    }

}
