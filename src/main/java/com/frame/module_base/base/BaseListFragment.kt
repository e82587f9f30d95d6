/*
 * Drives paged list loading in a fragment. setRefreshListener keeps the SmartRefreshLayout and
 * wires it up: pull-to-refresh resets page to START_PAGE and calls the subclass's getListData, and
 * load-more calls getListData with the current page. The subclass fetches using page and then
 * passes the result to setListData. setListData ends both refresh animations, replaces the adapter
 * data on the first page or appends on later ones, and then advances page.
 */
package com.frame.module_base.base

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.extension.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseListFragment<V : BaseViewModel> : BaseMVVMFragment<V>() {

    abstract fun getListData()

    private var mSmartRefreshLayout: SmartRefreshLayout? = null

    private val START_PAGE = 1

    var page = START_PAGE

    /**
     * 设置刷新加载更多监听
     * @param mSmartRefreshLayout SmartRefreshLayout
     */
    open fun setRefreshListener(mSmartRefreshLayout: SmartRefreshLayout) {
        this.mSmartRefreshLayout = mSmartRefreshLayout
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getListData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mSmartRefreshLayout.setEnableLoadMore(true)
                page = START_PAGE
                getListData()
            }
        })
    }

    /**
     * 数据加载完成之后调用,处理上下拉刷新状态
     * @param mBaseAdapter BaseRecyclerAdapter<M>
     * @param mDataList List<M>?
     */
    open fun <M : BaseModel> setListData(
            mBaseAdapter: BaseRecyclerAdapter<M>,
            mDataList: List<M>?
    ) {
        mSmartRefreshLayout?.apply {
            finishLoadMore()
            finishRefresh()
        }

        val dataList = mDataList ?: mutableListOf()
        // A null or empty result turns load-more off, and only onRefresh turns it back on, so
        // paging stops at the first empty page.
        if (dataList.isEmpty()) {
            mSmartRefreshLayout?.setEnableLoadMore(false)
        }

        if (page == START_PAGE) {
            mBaseAdapter.setNewData(dataList)
            if (dataList.isEmpty()) {
                toast("暂无数据")
            }
        } else {
            mBaseAdapter.addData(dataList)
        }
        // Runs for every result, even an empty one: a refresh loads page 1 and leaves page at 2
        // for the next load-more.
        page++
    }
}
