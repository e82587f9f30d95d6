/*
 * Lists goods to replenish, each with the quantity to order: the gap up to the stock line, capped
 * by what the factory has in stock.
 */
package com.bribefen.module_home_employee.purchase

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.StoreModel
import com.bribefen.module_home_employee.R

class ReplenishAdapter(dataList: List<StoreModel>) : BaseRecyclerAdapter<StoreModel>(dataList, R.layout.item_purchase_replenish) {

    override fun convert(helper: BaseViewHolder, item: StoreModel?) {
        if (item != null) {
            val count = item.stockLine - item.realStorageNum
            val factoryStorageNum = item.product.factoryStorageNum
            var realCount = count
            // With stockLine 50 and realStorageNum 20 the gap is 30; a factory stock of 12 caps
            // it, so the row shows *12.
            if (count >= factoryStorageNum) {
                realCount = factoryStorageNum
            }
            helper.setText(R.id.tv_goods_name, item.product.name)
                .setText(R.id.tv_count, "*$realCount")
        }
    }
}
