/*
 * Second step of the area picker. When the province-selected bus event arrives, it stores the
 * event, clears the list and auto-refreshes, and the refresh listener queries areas under that
 * provinceCode. The view model's LiveData then replaces the list and ends the refresh. Tapping a
 * city writes its name and code onto the stored event, sends it as city-selected and asks the
 * parent AreaSelectFragment to show tab 2. A province event must arrive before any refresh or tap,
 * because both read areaSelectEvent with !!.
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

class AreaSelectChildCityFragment: BaseMVVMFragment<AreaSelectViewModel>() {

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
            // Throws if no province event has been received yet.
            areaSelectEvent!!.city = item.name
            areaSelectEvent!!.cityCode = item.code
            // 7: city selected
            EventBusEvent.sendEventBus(EventBusEvent.SELECT_AREA_CITY, areaSelectEvent)
            val areaSelectFragment = parentFragment as AreaSelectFragment
            areaSelectFragment.switchTab(2)
        }

        // Paging is off, so each refresh reloads the whole list.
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
        mViewModel?.queryAreaList(areaSelectEvent!!.provinceCode)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Holds the province-selected payload and stays null until onEventBus sees one.
     */
    private var areaSelectEvent: AreaSelectEvent? = null

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // 6: province selected
        if (event?.code == EventBusEvent.SELECT_AREA_PROVINCE) {
            areaSelectEvent = event.data as AreaSelectEvent
            // Empties the previous province's cities before the reload starts.
            mAdapter.setNewData(mutableListOf())
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }

    }
}
