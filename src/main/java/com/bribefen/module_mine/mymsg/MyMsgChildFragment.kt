/*
 * Shows one list of messages, system or personal, picked by the fragment argument, and reloads it
 * on pull-to-refresh. Setup creates the adapter and its empty view, wires the refresh listener to
 * a view-model request, then starts an automatic refresh. The view model's LiveData observers feed
 * each result into the adapter and close the refresh indicator. Only the LiveData matching the
 * type is requested.
 */
package com.bribefen.module_mine.mymsg

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.bribefen.module_mine.R

class MyMsgChildFragment : BaseMVVMFragment<MyMsgViewModel>() {

    private lateinit var mAdapter: MyMsgAdapter
    /**
     * Defaults to system messages until initEventAndData reads the argument.
     */
    private var type: String = "msg_system"

    override fun getViewModel(): MyMsgViewModel {
        return MyMsgViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        // The argument key is "String"; a missing value falls back to system messages.
        type = arguments?.getString("String", "msg_system")!!
        mAdapter = MyMsgAdapter(ArrayList())

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.adapter = mAdapter

        val emptyView = layoutInflater.inflate(R.layout.emptyview_no_msg, null)
        mAdapter.setEmptyView(emptyView)

        // 配置 smart refresh
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // Only pull-to-refresh is enabled; there is no paging here.
        smartRefreshLayout?.setEnableLoadMore(false)
        smartRefreshLayout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                getListData()
            }
        })
        // 触发自动刷新
        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mPersonMsgListData?.observe(this, Observer { list ->
            mAdapter.setNewData(list)
            // onError posts null too, so a failed load still ends the refresh animation.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        })
        mViewModel?.mSystemMsgListData?.observe(this, Observer { list ->
            mAdapter.setNewData(list)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        })
    }

    private fun getListData() {
        // Any other type sends no request, so no LiveData update arrives to finish the refresh.
        when (type) {
            "msg_system" -> mViewModel?.getSystemMsgList()
            "msg_person" -> mViewModel?.getPersonMsgList()
        }
    }
}
