/*
 * Renders each InventoryMenuModel as a row showing its name. A tap on the row navigates to the
 * model's routerUrl with the model's bundle.
 */
package com.bribefen.module_home_employee.inventory

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.InventoryMenuModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

class InventoryMenuAdapter(dataList: MutableList<InventoryMenuModel>) :
    BaseRecyclerAdapter<InventoryMenuModel>(
        dataList,
        R.layout.item_inventory_menu
    ) {

    override fun convert(helper: BaseViewHolder, item: InventoryMenuModel?) {
        if (item == null) return

        helper.setText(R.id.tv_name, item.name)

        helper.itemView.setOnClickListener {
            // "/activity" is tested first, so a URL containing both markers opens an activity. A
            // URL containing neither makes the tap do nothing.
            if (item.routerUrl.contains("/activity")) {

                Router.navToActivity(item.routerUrl, item.bundle)
            } else if (item.routerUrl.contains("/fragment")) {

                Router.navToFragment(item.routerUrl, item.bundle)
            }
        }
    }
}
