/*
 * Shows one performance list in total, month or daily mode, chosen by a fragment argument. On
 * start it restores the cached kind list from preferences, sets up the adapter and, in the dated
 * modes, a date picker. It then triggers a refresh. Each refresh asks the view model for the
 * mode's data, and the observer pairs every returned row with its kind before replacing the
 * adapter's contents. Picking a date updates selectDate and triggers the same refresh path.
 */
package com.bribefen.module_home_employee.performance.detail

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.util.CalendarUtil
import com.frame.module_business.model.homeemployee.KindClassifyModel
import com.frame.module_business.model.homeemployee.PerformanceDetailModel
import com.frame.module_business.model.homeemployee.TxnDailyMacroInfoModel
import com.frame.module_business.util.ViewUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.white.easysp.EasySP
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.performance.PerformanceViewModel
import kotlinx.android.synthetic.main.fragment_performance_detail_list.*
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

/**
 * The fragment is its own click and time-select listener, so the date label and the picker report
 * straight back here.
 */
class PerformanceDetailChildFragment:BaseMVVMFragment<PerformanceViewModel>(), View.OnClickListener, OnTimeSelectListener {

    private lateinit var mAdapter: PerformanceDetailAdapter
    private var timePickerView : TimePickerView? = null
    // total 总额度 month 月额度 daily 日额度
    private var type = "total"
    /**
     * Date sent with month or daily requests. Its layout follows the mode (TIME_TYPE_7 for month,
     * TIME_TYPE_6 for daily), and it stays empty in total mode.
     */
    private var selectDate = ""
    /**
     * Kinds restored from preferences. Each result row is matched against them for a name and
     * logo.
     */
    private var mKindClassifyList = mutableListOf<KindClassifyModel>()
    override fun getViewModel(): PerformanceViewModel? {
        return PerformanceViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_performance_detail_list
    }

    override fun initEventAndData() {
        ViewUtil.viewBindOnClick(this,tv_select_date)
        // The mode is read from the argument stored under the key String, and defaults to total
        // when that key is absent.
        type = arguments?.getString("String","total")!!
        // The list type used to parse the cached kind JSON below.
        val listType: Type = TypeToken.getParameterized(
            MutableList::class.java,
            KindClassifyModel::class.java
        ).type
        val kindClassifyJson =
            EasySP.init(mActivity).getString("sp_kind_classify_list", "")
        // A missing or empty cache yields an empty list, so every row later falls back to the
        // unknown-kind display.
        mKindClassifyList = if (kindClassifyJson.isNullOrEmpty()){
            mutableListOf()
        }else{
            Gson().fromJson(kindClassifyJson, listType)
        }
        ViewUtil.setTextViewUnderline(tv_select_date)
        mAdapter = PerformanceDetailAdapter(mutableListOf())
        recyclerView?.adapter = mAdapter
        // Month and daily modes start on the current month or day and build a picker. Total mode
        // hides the date bar and leaves timePickerView null.
        when(this.type){
            "month" ->{
                tv_select_date?.text = "选择月份"
                selectDate = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_7)
                tv_date?.text = selectDate
                initTimePicker()
            }
            "daily" ->{
                tv_select_date?.text = "选择日期"
                selectDate = CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_6)
                tv_date?.text = selectDate
                initTimePicker()
            }
            else ->{
                layout_date?.visibility = View.GONE
            }
        }
        // Load-more is disabled because each response replaces the whole list.
        smartRefreshLayout?.setEnableLoadMore(false)
        smartRefreshLayout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getListData()
            }
        })
        // This first refresh performs the initial load through the listener above. The observer
        // stops the spinner for every posted value, including null.
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mTxnMacroListData?.observe(this, Observer { resultData ->
            smartRefreshLayout?.finishRefresh()
            if (resultData != null){
                // A null result leaves the previous rows on screen; an empty one clears them.
                if (resultData.isNotEmpty()){
                    // Each row takes the first kind whose kindCode equals its sort. For example,
                    // with kind codes A, B, B, a row sorted B uses the first B and stops
                    // searching.
                    var list = mutableListOf<PerformanceDetailModel>()
                    var model:PerformanceDetailModel? = null
                    for (txnDailyMacroInfoModel in resultData){
                        // The reset on each row keeps the previous row's match from being reused
                        // when this row has none.
                        model = null
                        for (kindClassifyModel in mKindClassifyList) {
                            if (txnDailyMacroInfoModel.sort == kindClassifyModel.kindCode) {
                                model = PerformanceDetailModel(txnDailyMacroInfoModel,kindClassifyModel)
                                break
                            }
                        }
                        if (model == null){
                            model = PerformanceDetailModel(txnDailyMacroInfoModel, null)
                        }
                        list.add(model)
                    }
                    mAdapter.setNewData(list)
                } else {
                    mAdapter.setNewData(null)
                }
            }
        })
    }

    /**
     * Picks the request by mode. Any value other than month or daily loads the totals.
     */
    private fun getListData(){
        when(type){
            "month" ->{
                mViewModel?.getTxnMonthMacroList(selectDate)
            }
            "daily" ->{
                mViewModel?.getTxnDailyMacroList(selectDate)
            }
            else ->{
                mViewModel?.getTxnTotalMacroList()
            }
        }
    }

    override fun onClick(v: View?) {
        when(v){
            tv_select_date ->{
                // The safe call matters: total mode builds no picker, though its label is hidden
                // there anyway.
                timePickerView?.show()
            }
        }
    }

    /**
     * Both pickers end at today. Month mode starts one month earlier, so in March it offers
     * February and March. Daily mode starts on the first of the current month, so on the 15th it
     * offers days 1 to 15.
     */
    private fun initTimePicker(){
        val startDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        if (type == "month"){
            startDate.add(Calendar.MONTH, -1)
            timePickerView = TimePickerBuilder(mActivity, this)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setSubmitColor(ContextCompat.getColor(mActivity,R.color.red_main))
                .setCancelColor(ContextCompat.getColor(mActivity,R.color.red_main))
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .build()

        }else{
            startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),1)
            timePickerView = TimePickerBuilder(mActivity, this)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setSubmitColor(ContextCompat.getColor(mActivity,R.color.red_main))
                .setCancelColor(ContextCompat.getColor(mActivity,R.color.red_main))
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .build()
        }
    }

    /**
     * Stores the pick in the layout its mode's request parses, shows it, and reloads through the
     * refresh listener.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        if (type == "month"){
            selectDate =  CalendarUtil.dateToStr(date,CalendarUtil.TIME_TYPE_7)
        }else{
            selectDate = CalendarUtil.dateToStr(date,CalendarUtil.TIME_TYPE_6)
        }
        tv_date?.text = selectDate
        smartRefreshLayout?.autoRefresh()
    }
}
