/*
 * Shows the sample record list. On start it installs an empty adapter and triggers a refresh. The
 * base list class calls getListData with its current page, the view model loads that page, and the
 * observer hands each result, null included, to setListData. A cancel-success event from the event
 * bus refreshes the list again.
 */
package com.bribefen.module_home_employee.sample.record

import androidx.lifecycle.Observer
import com.frame.module_base.base.BaseListFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_refresh_list.*

/**
 * 出样记录
 */
class SampleRecordFragment : BaseListFragment<SampleRecordViewModel>() {
    private lateinit var mAdapter: SampleRecordAdapter

    override fun getViewModel(): SampleRecordViewModel = SampleRecordViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_refresh_list

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "出样记录")
        mAdapter = SampleRecordAdapter(arrayListOf())
        recyclerView?.adapter = mAdapter
        // The listener is registered before autoRefresh so that the refresh it starts reaches the
        // listener.
        setRefreshListener(smartRefreshLayout)
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.let {
            it.mTransformListData.observe(this, Observer { list ->
                setListData(mAdapter, list)
            })
        }
    }

    override fun getListData() {
        mViewModel?.getTransformPageList(page)
    }

    /**
     * 事件总线接收消息
     */
    override fun onEventBus(eventBusEvent: EventBusEvent?) {
        super.onEventBus(eventBusEvent)
        when (eventBusEvent?.code) {
            EventBusEvent.CANCEL_SAMPLE_SUCCESS -> {
                smartRefreshLayout?.autoRefresh()
            }
        }
    }

    // Returning true registers this fragment for event bus delivery, which the refresh after a
    // cancel relies on.
    override fun isRegisterEventBus(): Boolean = true
}
