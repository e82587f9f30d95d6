/*
 * Binds each handover transfer record to a row, showing the sender's name and alias, the type
 * description and the handover time. It also draws a timeline marker whose shape depends on where
 * the row sits in the list.
 */
package com.bribefen.module_home_employee.handover.recorddetail

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.HandoverRecordListModel
import com.bribefen.module_home_employee.R

/**
 * 交班流转记录列表  HandoverTransferRecordAdapter
 */
class HandoverTransferRecordAdapter(dataList: List<HandoverRecordListModel>) :
    BaseRecyclerAdapter<HandoverRecordListModel>(dataList, R.layout.item_handover_transfer_record) {


    override fun convert(helper: BaseViewHolder, item: HandoverRecordListModel?) {
        item?.let {
            helper?.let { help ->
                help.setText(R.id.tv_name, "${it.fromName} ${it.fromAlias}")
                    .setText(R.id.tv_identity, it.typeDesc)
                // A null or empty time shows the "- -" placeholder, so the label is never followed
                // by a blank value.
                it.createTime.let { time ->
                    if (time.isNullOrEmpty()) {
                        help.setText(R.id.tv_time, "- -")
                    } else {
                        help.setText(R.id.tv_time, "交班时间：${time}")
                    }
                }

                // The last-row branch is checked before the first-row branch. With one record,
                // position 0 equals data.size - 1, so the row gets the big point and no dotted
                // line.
                when (help.layoutPosition) {
                    data.size - 1 -> {
                        help.setVisible(R.id.iv_point_big,true).setGone(R.id.iv_point_small,false).setVisible(R.id.iv_dotted_line,false)
                    }
                    0 -> {
                        help.setVisible(R.id.iv_point_big,true).setGone(R.id.iv_point_small,false).setVisible(R.id.iv_dotted_line,true)
                    }
                    else -> {
                        // Middle rows swap the big point for the small one, and the dotted line
                        // links them to the rows around them.
                        help.setGone(R.id.iv_point_big,false).setVisible(R.id.iv_point_small,true).setVisible(R.id.iv_dotted_line,true)
                    }
                }
            }
        }
    }

}
