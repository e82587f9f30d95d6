/*
 * Binds each PerformanceModel to an item_performance row, putting its title in tv_goods_name and
 * its value in tv_amount.
 */
package com.bribefen.module_home_employee.performance

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.PerformanceModel
import com.bribefen.module_home_employee.R

class PerformanceAdapter(dataList: MutableList<PerformanceModel>) : BaseRecyclerAdapter<PerformanceModel>(dataList, R.layout.item_performance) {

    override fun convert(helper: BaseViewHolder, item: PerformanceModel?) {
        // A null item skips binding, so the recycled row keeps whatever text it showed last.
        item?.let {
            helper.setText(R.id.tv_goods_name, it.title)
                .setText(R.id.tv_amount, it.value)
        }
    }
}
