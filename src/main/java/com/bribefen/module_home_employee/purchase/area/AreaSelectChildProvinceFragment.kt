/*
 * First step of the area picker. It loads the top-level list as soon as it starts and reloads it
 * on pull-to-refresh, both times querying the view model with a fixed code. Tapping a province
 * sends a new AreaSelectEvent holding only that province's name and code as province-selected,
 * which the city step picks up. It then has the parent AreaSelectFragment switch to tab 1.
 */
package com.bribefen.module_home_employee.purchase.area

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.event.AreaSelectEvent
import com.frame.module_business.model.homeemployee.AreaListModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class AreaSelectChildProvinceFragment: BaseMVVMFragment<AreaSelectViewModel>() {

    private lateinit var mAdapter: AreaSelectAdapter

    override fun getViewModel(): AreaSelectViewModel {
        return AreaSelectViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {
        mAdapter = AreaSelectAdapter(mutableListOf())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as AreaListModel
            // 6: province selected
            EventBusEvent.sendEventBus(EventBusEvent.SELECT_AREA_PROVINCE, AreaSelectEvent().apply {
                province = item.name
                provinceCode = item.code
            })
            val areaSelectFragment = parentFragment as AreaSelectFragment
            areaSelectFragment.switchTab(1)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)

        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            getListData()
        }

        // Unlike in the child steps, no bus event starts this list, so the first load is triggered
        // here.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mAreaListData?.observe(this,
            Observer {
                mAdapter.setNewData(it)
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            })
    }

    private fun getListData() {
        mViewModel?.queryAreaList("000000")
    }
}
