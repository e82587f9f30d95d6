/*
 * Shows a month calendar and the selected day's attendance records. Today's records load first.
 * Every calendar selection calls PunchCardViewModel.getAttendRecord, and initObserver feeds the
 * resulting LiveData to the adapter. Today's list hides unpunched records whose check point is
 * still ahead, while other days show unfiltered. Tapping a row's reissue button opens the reissue
 * screen with that record.
 */
package com.bribefen.module_home_employee.attendance.punchcardrecord

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.util.CalendarUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.model.homeemployee.AttendRecordModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.attendance.punchcard.PunchCardViewModel
import kotlinx.android.synthetic.main.fragment_punch_card_history.*

import java.util.ArrayList
import java.util.Date

/**
 * 打卡记录
 */
class PunchCardRecordFragment : BaseMVVMFragment<PunchCardViewModel>(), View.OnClickListener {

    /**
     * Assigned in initEventAndData and used by the observer in initObserver, so records must not
     * be delivered before that assignment.
     */
    private lateinit var mAdapter: PunchCardRecordAdapter

    override fun getViewModel(): PunchCardViewModel {
        return PunchCardViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_punch_card_history
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "打卡记录")
        ViewUtil.setNavigationBarRightClickListener(mActivity, "补卡记录", View.OnClickListener {
            Router.navToFragment("/module_home_employee/fragment/ReissueCardRecordFragment")
        })

        ViewUtil.viewBindOnClick(this, iv_left, iv_right)
        tv_date?.text = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_7)
        // Selectable days run from 2000-01-01 up to today. Picking outside that range only reaches
        // onCalendarOutOfRange, which logs and loads nothing.
        mCalendarView.setRange(2000, 1, 1, mCalendarView.curYear, mCalendarView.curMonth, mCalendarView.curDay)
        mCalendarView.setOnMonthChangeListener { year, month ->
            LogUtil.e("setOnMonthChangeListener==$year==$month")
            // Builds the header as year, 年, the two-digit month and 月, so month 3 is shown as 03.
            tv_date?.let { it.text = year.toString() + "年" + String.format("%02d", month) + "月" }
        }
        mCalendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
                LogUtil.e("setOnCalendarSelectListener==onCalendarOutOfRange")
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                LogUtil.e("setOnCalendarSelectListener==onCalendarSelect==$isClick")
                calendar?.let {
                    // The selected day becomes a TIME_TYPE_2 string, the same format the observer
                    // compares against today's date.
                    getListData(CalendarUtil.dateToStr(Date(it.timeInMillis), CalendarUtil.TIME_TYPE_2))
                }
            }
        })

        mAdapter = PunchCardRecordAdapter(mutableListOf())
        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AttendRecordModel
            when (view.id) {
                R.id.tv_reissue -> {
                    val bundle = Bundle()
                    // The whole record is passed, serialized under the key "object", to the
                    // reissue screen.
                    bundle.putSerializable("object", item)
                    Router.navToFragment("/module_home_employee/fragment/ReissueCardFragment", bundle)
                }
            }
        }

        getListData(CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_2))
    }

    private fun getListData(date: String) {
        mViewModel?.getAttendRecord(date)
    }

    override fun initObserver() {
        mViewModel?.let {
            it.mAttendRecordListData.observe(this, Observer {
                // An empty list is set directly. A null list from a failed load makes this safe
                // call yield null, so it skips to the else branch, fails the date check and ends
                // in setNewData(null).
                if (it?.isNullOrEmpty() == true)
                    mAdapter.setNewData(it)
                else {
                    // Only the first record's date decides whether the today filter applies, so
                    // the list is treated as belonging to a single day.
                    if (it?.get(0)?.date == CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_2)) {//今天的记录：未打卡且未到打卡时间的不显示
                        val list = ArrayList<AttendRecordModel>()
                        it?.forEach { item ->
                            val checkPoint = CalendarUtil.getTimestamp(CalendarUtil.TIME_TYPE_1, item.date + " " + item.checkPoint)
                            // Example: an unpunched record whose check point is later this evening
                            // stays hidden until that time passes, while a punched one shows even
                            // if its check point is still ahead.
                            if ((item.attendTime.isNullOrEmpty()) && (checkPoint > System.currentTimeMillis())) {

                            } else
                                list.add(item)
                        }
                        mAdapter.setNewData(list)
                    } else {
                        mAdapter.setNewData(it)
                    }
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // iv_left and iv_right were bound to this listener in initEventAndData; they move the
            // calendar one month back or forward with animation.
            iv_left -> {
                mCalendarView?.let {
                    it.scrollToPre(true)
                }
            }
            iv_right -> {
                mCalendarView?.let {
                    it.scrollToNext(true)
                }
            }
        }
    }
}
