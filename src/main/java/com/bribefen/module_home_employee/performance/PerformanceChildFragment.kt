/*
 * Shows a sales summary for one period chosen by the type argument: a monthly view, a daily view,
 * or, for any other value, an all-time total with the date row hidden. A refresh calls
 * getListData, which asks PerformanceViewModel for the matching list. The observer on
 * mTxnMacroListData sorts the returned records into buckets using the kind classification cached
 * in EasySP, then hands ten label/value rows to PerformanceAdapter. Picking a date in the time
 * picker stores it in selectDate and triggers another refresh, so selectDate is the state shared
 * by the picker and the request.
 */
package com.bribefen.module_home_employee.performance

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.util.CalendarUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.KindClassifyModel
import com.frame.module_business.model.homeemployee.PerformanceModel
import com.frame.module_business.util.ViewUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.white.easysp.EasySP
import com.bribefen.module_home_employee.R
import java.util.Calendar
import java.util.Date

/**
 * The fragment is its own click listener for tv_select_date and the time picker's
 * OnTimeSelectListener.
 */
class PerformanceChildFragment :
    BaseMVVMFragment<PerformanceViewModel>(),
    View.OnClickListener, OnTimeSelectListener {

    private lateinit var mAdapter: PerformanceAdapter

    private var timePickerView: TimePickerView? = null

    /**
     * Defaults to "total"; only "month" and "daily" get their own branches below, and every other
     * value gets the total request.
     */
    private var type: String = "total"

    /**
     * Formatted date sent with month and daily requests; it stays empty in total mode, whose
     * request takes no date.
     */
    private var selectDate: String = ""

    /**
     * Reused row buffer, cleared before each rebuild so rows never pile up.
     */
    private var mPerformanceList: MutableList<PerformanceModel> = mutableListOf()

    /**
     * Entries that map a record's sort to a bucket; this list is empty when nothing is cached.
     */
    private var mKindClassifyList: List<KindClassifyModel> = mutableListOf()//类型列表

    override fun getViewModel(): PerformanceViewModel = PerformanceViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_performance_detail_list

    override fun initEventAndData() {
        ViewUtil.viewBindOnClick(
            this, requireView().findViewById(R.id.tv_select_date)
        )
        // Reads the key "String"; the default covers a missing key, but the !! throws if arguments
        // itself is null.
        type = arguments?.getString("String", "total")!!

        // Builds the runtime List<KindClassifyModel> type so Gson can fill a generic list despite
        // type erasure.
        val listType = TypeToken.getParameterized(List::class.java, KindClassifyModel::class.java).type
        val classifyString = EasySP.init(mActivity).getString("sp_kind_classify_list", "")
        // A missing or empty cached string gives an empty list, so every record later falls into
        // the unknown bucket.
        mKindClassifyList = if (classifyString.isNullOrEmpty()) {
            mutableListOf()
        } else {
            Gson().fromJson<MutableList<KindClassifyModel>>(classifyString, listType)
        }

        ViewUtil.setTextViewUnderline(requireView().findViewById(R.id.tv_select_date))

        // The adapter starts empty; rows arrive only through the observer.
        mAdapter = PerformanceAdapter(mutableListOf())
        requireView().findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = mAdapter

        // Month and daily modes show today's date as the first selection and build a picker; any
        // other type hides the date row and never builds a picker, so timePickerView stays null.
        when (type) {
            "month" -> {
                requireView().findViewById<TextView?>(R.id.tv_select_date)?.text = "选择月份"
                selectDate = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_7)
                requireView().findViewById<TextView?>(R.id.tv_date)?.text = selectDate
                initTimePicker()
            }

            "daily" -> {
                requireView().findViewById<TextView?>(R.id.tv_select_date)?.text = "选择日期"
                selectDate = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_6)
                requireView().findViewById<TextView?>(R.id.tv_date)?.text = selectDate
                initTimePicker()
            }

            else -> requireView().findViewById<LinearLayout?>(R.id.layout_date)?.visibility = View.GONE
        }

        // Only pull-to-refresh is used; each refresh reloads the whole summary.
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            getListData()
        }
        // This fires the refresh listener above, which makes the first request.
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.apply {
            mTxnMacroListData?.observe(this@PerformanceChildFragment) {
                // Stops the refresh indicator whether or not the list is empty.
                requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishRefresh()
                val sellTotalPrice = getString(R.string.sell_total_price)
                val sellTotalCount = getString(R.string.sell_total_count)

                // Three named buckets, an unknown bucket and a grand total, each summing amount
                // and count as Long.
                var typeName1 = ""
                var totalAmount1 = 0L
                var totalCount1 = 0L
                var typeName2 = ""
                var totalAmount2 = 0L
                var totalCount2 = 0L
                var typeName3 = ""
                var totalAmount3 = 0L
                var totalCount3 = 0L
                var otherAmount = 0L
                var otherCount = 0L
                var allAmount = 0L
                var allCount = 0L
                // A null or empty list leaves every sum at 0, so all ten rows still appear with
                // zero values.
                if (!it.isNullOrEmpty()) {
                    for (item in it) {
                        // A missing amtA or cntA counts as 0.
                        val amount = item.amtA?.toLong() ?: 0L
                        val count = item.cntA?.toLong() ?: 0L

                        // Every record is added to the grand total before grouping, including
                        // records matched to a kind whose type is null.
                        allAmount += amount
                        allCount += count

                        // The first entry whose kindCode equals the record's sort decides the
                        // bucket.
                        val typeModel = mKindClassifyList.find {
                            item.sort == it.kindCode
                        }
                        if (typeModel != null) {
                            // A match with a null type counts only in the grand total and in no
                            // bucket, so the buckets can add up to less than the total.
                            if (typeModel.type != null) {
                                // Type "1" and type "2" each have their own bucket, and any other
                                // non-null type goes to bucket 3. The name is overwritten on each
                                // record, so a bucket shows the name of its last matched entry.
                                // Example: record A (type "1", amount 100, count 2) and record B
                                // (sort with no entry, amount 50, count 1) give a total of 150/3,
                                // bucket one 100/2, unknown 50/1, and 0/0 with empty names for
                                // buckets two and three.
                                when (typeModel.type) {
                                    "1" -> {
                                        typeName1 = typeModel.typeName
                                        totalAmount1 += amount
                                        totalCount1 += count
                                    }

                                    "2" -> {
                                        typeName2 = typeModel.typeName
                                        totalAmount2 += amount
                                        totalCount2 += count
                                    }

                                    else -> {
                                        typeName3 = typeModel.typeName
                                        totalAmount3 += amount
                                        totalCount3 += count
                                    }
                                }
                            }
                        } else {
                            otherAmount += amount
                            otherCount += count
                        }
                    }
                }
                // The list always ends up with exactly ten rows: the total amount and count, then
                // an amount/count pair for each of the three buckets and for "未知类型". A bucket that
                // matched nothing keeps an empty name, so its labels are just the base strings.
                mPerformanceList.clear()
                mPerformanceList.add(PerformanceModel(sellTotalPrice, "${NumberUtil.limitDoubleTwoPenny(allAmount.toString())}元"))
                mPerformanceList.add(PerformanceModel(sellTotalCount, "${allCount}个"))

                mPerformanceList.add(PerformanceModel("$typeName1$sellTotalPrice", "${NumberUtil.limitDoubleTwoPenny(totalAmount1.toString())}元"))
                mPerformanceList.add(PerformanceModel("$typeName1$sellTotalCount", "${totalCount1}个"))

                mPerformanceList.add(PerformanceModel("$typeName2$sellTotalPrice", "${NumberUtil.limitDoubleTwoPenny(totalAmount2.toString())}元"))
                mPerformanceList.add(PerformanceModel("$typeName2$sellTotalCount", "${totalCount2}个"))

                mPerformanceList.add(PerformanceModel("$typeName3$sellTotalPrice", "${NumberUtil.limitDoubleTwoPenny(totalAmount3.toString())}元"))
                mPerformanceList.add(PerformanceModel("$typeName3$sellTotalCount", "${totalCount3}个"))

                mPerformanceList.add(PerformanceModel("未知类型$sellTotalPrice", "${NumberUtil.limitDoubleTwoPenny(otherAmount.toString())}元"))
                mPerformanceList.add(PerformanceModel("未知类型$sellTotalCount", "${otherCount}个"))

                mAdapter.setNewData(mPerformanceList)
            }
        }
    }

    /**
     * Picks the request from type; month and daily send the current selectDate, and the total
     * request sends no date.
     */
    private fun getListData() {
        when (type) {
            "month" -> mViewModel?.getTxnMonthMacroList(selectDate)

            "daily" -> mViewModel?.getTxnDailyMacroList(selectDate)

            else -> mViewModel?.getTxnTotalMacroList()
        }
    }

    /**
     * The tapped view is compared by reference with the view looked up by id; in total mode
     * timePickerView is null, so the tap does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<TextView?>(R.id.tv_select_date) -> {
                timePickerView?.show()
            }
        }
    }

    /**
     * Both pickers open on today, and today is the last date they allow.
     */
    private fun initTimePicker() {
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        // The month picker shows only year and month columns and spans from one month ago up to
        // now.
        if (type == "month") {
            startDate.add(Calendar.MONTH, -1)
            timePickerView = TimePickerBuilder(mActivity, this)
                .setType(booleanArrayOf(true, true, false, false, false, false)) //只显示年月
                .setSubmitColor(ContextCompat.getColor(mActivity, R.color.red_main))
                .setCancelColor(ContextCompat.getColor(mActivity, R.color.red_main))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .build()
        } else {
            // The day picker starts on the 1st of the current month, so on the 17th only days 1 to
            // 17 can be picked.
            startDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), 1)
            timePickerView = TimePickerBuilder(mActivity, this)
                .setType(booleanArrayOf(true, true, true, false, false, false)) //只显示年月日
                .setSubmitColor(ContextCompat.getColor(mActivity, R.color.red_main))
                .setCancelColor(ContextCompat.getColor(mActivity, R.color.red_main))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .build()
        }
    }

    /**
     * Uses the same pattern constant as the first value set in initEventAndData, so each mode
     * always sends one date format.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        selectDate = if (type == "month") {
            CalendarUtil.dateToStr(date, CalendarUtil.TIME_TYPE_7)
        } else {
            CalendarUtil.dateToStr(date, CalendarUtil.TIME_TYPE_6)
        }
        requireView().findViewById<TextView?>(R.id.tv_date)?.text = selectDate
        // Refreshes through the layout rather than calling getListData directly, so the indicator
        // shows and the observer's finishRefresh stops it.
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.autoRefresh()
    }
}
