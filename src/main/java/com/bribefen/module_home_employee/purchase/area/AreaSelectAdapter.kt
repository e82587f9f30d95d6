/*
 * Binds each AreaListModel row of item_area_select to its name; all three area fragments use this
 * adapter and fill it through setNewData.
 */
package com.bribefen.module_home_employee.purchase.area

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.AreaListModel
import com.bribefen.module_home_employee.R

class AreaSelectAdapter(dataList: MutableList<AreaListModel>) :
    BaseRecyclerAdapter<AreaListModel>(
        dataList,
        R.layout.item_area_select
    ) {
    override fun convert(helper: BaseViewHolder, item: AreaListModel?) {
        // A null item leaves the row's tv_name unchanged.
        if (item != null) {
            helper.setText(R.id.tv_name, item.name)
        }
    }

}
