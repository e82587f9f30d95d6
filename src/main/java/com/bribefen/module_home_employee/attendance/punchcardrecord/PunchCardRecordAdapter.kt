/*
 * Binds each attendance record to one list row. The first when picks the row title and time text
 * from attendNode. The second picks the status text, the status colour and whether the reissue
 * layout shows, from attendFlag. Every row registers tv_reissue as a child click, so the hosting
 * fragment can open the reissue flow.
 */
package com.bribefen.module_home_employee.attendance.punchcardrecord

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.CalendarUtil
import com.frame.module_business.model.homeemployee.AttendRecordModel
import com.bribefen.module_home_employee.R

/**
 * 打卡记录
 */
class PunchCardRecordAdapter(dataList: MutableList<AttendRecordModel>) : BaseRecyclerAdapter<AttendRecordModel>(dataList, R.layout.item_punch_card_record) {

    override fun convert(helper: BaseViewHolder, item: AttendRecordModel?) {
        item?.let {
            // attendNode is compared as a string, so a value such as "01" falls to the else
            // branch.
            when (it.attendNode) {
                "1" -> {
                    // checkPoint arrives in TIME_TYPE_3 format and is shown in TIME_TYPE_8 format.
                    helper.setText(R.id.tv_name, "上班打卡")
                            .setText(R.id.tv_time, CalendarUtil.strTypeChange(it.checkPoint, CalendarUtil.TIME_TYPE_3, CalendarUtil.TIME_TYPE_8))
                }
                "3" -> {
                    helper.setText(R.id.tv_name, "下班打卡")
                            .setText(R.id.tv_time, CalendarUtil.strTypeChange(it.checkPoint, CalendarUtil.TIME_TYPE_3, CalendarUtil.TIME_TYPE_8))
                }
                else -> {
                    // Rows that are neither clock-in nor clock-out show the scheduled span, so a
                    // startTime of 09:00 and an endTime of 18:00 display as 09:00-18:00.
                    helper.setText(R.id.tv_name, "考勤")
                            .setText(R.id.tv_time, it.startTime + "-" + it.endTime)
                }
            }
            // Each branch sets the status text, the reissue visibility and the colour together,
            // because recycled holders would otherwise keep the previous row's state.
            when (it.attendFlag) {
                //打卡状态：0非正常 1打卡成功 2缺卡 3补卡中 4补卡成功 5补卡失败 6作废
                "0" -> {
                    // setVisible(true) shows the reissue layout, while setGone(false) in other
                    // branches removes it from the layout entirely. Reissue is offered for
                    // statuses 0, 2 and 5 and for any unknown value.
                    helper.setText(R.id.tv_status, "非正常")
                            .setVisible(R.id.layout_reissue, true)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
                "1" -> {
                    // Only the successful statuses 1 and 4 use the grey colour; all others,
                    // including pending and void, are red.
                    helper.setText(R.id.tv_status, "打卡成功")
                            .setGone(R.id.layout_reissue, false)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_999999))
                }
                "2" -> {
                    helper.setText(R.id.tv_status, "缺卡")
                            .setVisible(R.id.layout_reissue, true)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
                "3" -> {
                    helper.setText(R.id.tv_status, "补卡中")
                            .setGone(R.id.layout_reissue, false)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
                "4" -> {
                    helper.setText(R.id.tv_status, "补卡成功")
                            .setGone(R.id.layout_reissue, false)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_999999))
                }
                "5" -> {
                    helper.setText(R.id.tv_status, "补卡失败")
                            .setVisible(R.id.layout_reissue, true)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
                "6" -> {
                    helper.setText(R.id.tv_status, "作废")
                            .setGone(R.id.layout_reissue, false)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
                else -> {
                    // Unknown flags are shown as an abnormal status with reissue available rather
                    // than hidden.
                    helper.setText(R.id.tv_status, "状态异常")
                            .setVisible(R.id.layout_reissue, true)
                            .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red_main))
                }
            }
        }

        // Registered outside the let, so it runs even for a null item.
        helper.addOnClickListener(R.id.tv_reissue)
    }
}
