/*
 * Last step of the area picker. It listens for the city-selected event, keeps its payload, clears
 * the list and auto-refreshes, and the refresh listener loads areas whose parent is that cityCode.
 * Results arrive through the view model's LiveData, which replaces the list and stops the refresh.
 * Tapping a county fills county and countyCode on the stored payload and sends it as
 * county-selected. Unlike the other steps, it switches no tab.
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

class AreaSelectChildCountyFragment : BaseMVVMFragment<AreaSelectViewModel>() {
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
            areaSelectEvent!!.county = item.name
            // The payload keeps the province and city fields that came with the city event, so the
            // sent event carries all three levels.
            areaSelectEvent!!.countyCode = item.code
            // 8: county selected
            EventBusEvent.sendEventBus(EventBusEvent.SELECT_AREA_COUNTY, areaSelectEvent)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)

        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            getListData()
        }
    }

    override fun initObserver() {
        mViewModel?.mAreaListData?.observe(this,
            Observer {
                mAdapter.setNewData(it)
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            })
    }

    private fun getListData() {
        // cityCode is the parent code here, and a refresh before any city event throws on !!.
        mViewModel?.queryAreaList(areaSelectEvent!!.cityCode)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    private var areaSelectEvent: AreaSelectEvent? = null

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // 7: city selected
        if (event?.code == EventBusEvent.SELECT_AREA_CITY) {
            areaSelectEvent = event.data as AreaSelectEvent
            // Clears the old city's counties so they are not shown while the new list loads.
            mAdapter.setNewData(mutableListOf())
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }

    }
}
