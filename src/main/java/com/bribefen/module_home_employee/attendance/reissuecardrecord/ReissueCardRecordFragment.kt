/*
 * Lists the user's make-up punch records with pull-to-refresh paging. initEventAndData attaches an
 * empty adapter, registers the refresh layout and starts an automatic refresh. The base class then
 * calls getListData with its page, the ViewModel loads that page, and the observer hands each
 * result, null included, to setListData.
 */
package com.bribefen.module_home_employee.attendance.reissuecardrecord

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

/**
 * 补卡记录
 */
class ReissueCardRecordFragment : BaseListFragment<ReissueCardRecordViewModel>() {

    /**
     * Declared lateinit and set in initEventAndData. The observer reads it, so a result arriving
     * before that assignment would throw.
     */
    private lateinit var mAdapter: ReissueCardRecordAdapter

    override fun getViewModel(): ReissueCardRecordViewModel {
        return ReissueCardRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "补卡记录")

        mAdapter = ReissueCardRecordAdapter(ArrayList())

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        setRefreshListener(requireView().findViewById(R.id.smartRefreshLayout))
        // Starts the first load without any user input.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mReapplyListData?.observe(this, Observer {
            setListData(mAdapter, it)
        })
    }

    override fun getListData() {
        mViewModel?.getReapplyList(page)
    }

}
