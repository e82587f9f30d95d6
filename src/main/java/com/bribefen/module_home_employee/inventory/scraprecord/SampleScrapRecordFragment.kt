/*
 * Shows the paged list of scrap records for the current shop. initEventAndData sets up an empty
 * adapter, wires the refresh layout and starts a refresh. getListData asks the view model for the
 * current page. The view model publishes that page through LiveData, and the observer passes it to
 * setListData together with the adapter.
 */
package com.bribefen.module_home_employee.inventory.scraprecord

import androidx.lifecycle.Observer
import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_refresh_list.*

/**
 * 报废记录
 * */
class SampleScrapRecordFragment : BaseListFragment<SampleScrapRecordViewModel>() {

    private lateinit var mAdapter: SampleScrapRecordAdapter

    override fun getViewModel(): SampleScrapRecordViewModel {
        return SampleScrapRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "报废记录")

        // mAdapter is lateinit, so it has to be assigned here before any observed result reaches
        // setListData.
        mAdapter = SampleScrapRecordAdapter(ArrayList())
        recyclerView?.adapter = mAdapter

        setRefreshListener(smartRefreshLayout)
        // Starts loading as soon as the screen opens, without waiting for a pull gesture.
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mSampleScrapListData?.observe(this, Observer {
            setListData(mAdapter, it)
        })
    }

    override fun getListData() {
        mViewModel?.getSampleScrapRecordList(page)
    }
}
