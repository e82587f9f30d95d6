/*
 * Binds logistics tracking entries into item_logistics rows, showing a reformatted time and the
 * remark for each entry. It also switches three timeline images according to the row's position.
 */
package com.bribefen.module_home_employee.purchase.logistics

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.CalendarUtil
import com.frame.module_business.model.homeemployee.LogisticListModel
import com.bribefen.module_home_employee.R

/**
 * @Desc    : 物流详情适配器
 */
class LogisticsAdapter(dataList: List<LogisticListModel>) : BaseRecyclerAdapter<LogisticListModel>(dataList, R.layout.item_logistics) {

    override fun convert(
        helper: BaseViewHolder,
        item: LogisticListModel?
    ) {
        item?.let {
            // The datetime value is converted from the CalendarUtil.TIME_TYPE_1 format to
            // TIME_TYPE_16 for display.
            helper.setText(R.id.tv_time, CalendarUtil.strTypeChange(it.datetime, CalendarUtil.TIME_TYPE_1, CalendarUtil.TIME_TYPE_16))
                .setText(R.id.tv_des, it.remark)
            // The last-row branch is tested before the first-row branch. A one-entry list (size 1,
            // last index 0) therefore shows the big point with no dotted line. In a list of three,
            // row 0 gets the big point and dotted line, row 1 the small point and dotted line, and
            // row 2 the big point alone.
            when(helper.layoutPosition) {
                data.size - 1 -> {
                    helper.setVisible(R.id.iv_point_big, true)
                        .setVisible(R.id.iv_point_small, false)
                        .setVisible(R.id.iv_dotted_line, false)
                }
                0 -> {
                    helper.setVisible(R.id.iv_point_big, true)
                        .setVisible(R.id.iv_point_small, false)
                        .setVisible(R.id.iv_dotted_line, true)
                }
                else -> {
                    helper.setVisible(R.id.iv_point_big, false)
                        .setVisible(R.id.iv_point_small, true)
                        .setVisible(R.id.iv_dotted_line, true)
                }
            }
        }
    }
}
