/*
 * Binds each Shop to a row that shows its name, and registers the name view as a child click
 * target so the hosting fragment can handle the tap.
 */
package com.bribefen.module_home_employee.selectshop

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.login.Shop
import com.bribefen.module_home_employee.R

/**
 * 选择店铺adapter
 */
class SelectShopAdapter(dataList: MutableList<Shop>) : BaseRecyclerAdapter<Shop>(dataList, R.layout.item_select_shop) {

    override fun convert(helper: BaseViewHolder, item: Shop?) {

        // A null item leaves the recycled row as it was.
        item?.let {

            helper.let {

                helper.setText(R.id.tv_shop_name, item.name)

                helper.addOnClickListener(R.id.tv_shop_name)
            }
        }
    }
}
