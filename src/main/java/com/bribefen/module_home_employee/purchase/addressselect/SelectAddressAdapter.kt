/*
 * Renders each shop receive address as one list row and forwards clicks on the row, its edit
 * button and its set-default button to the hosting screen's child-click listener.
 */
package com.bribefen.module_home_employee.purchase.addressselect

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.bribefen.module_home_employee.R

class SelectAddressAdapter(dataList: List<ReceiveAddressModel>) : BaseRecyclerAdapter<ReceiveAddressModel>(dataList, R.layout.item_select_address) {
    override fun convert(helper: BaseViewHolder, item: ReceiveAddressModel?) {
        if (item != null) {
            // Joins the province, city, county and street fields with no separator between them.
            helper.setText(R.id.tv_address,item.province+item.city+item.county+item.address)
                .setText(R.id.tv_name,item.name)
                .setText(R.id.tv_phone,item.phone)
                .setEnabled(R.id.tv_set_default,item.defaultFlag!="1")
            // Without registering these ids, the fragment's item-child listener would never
            // receive these clicks.
            helper.addOnClickListener(R.id.layout_parent, R.id.tv_edit, R.id.tv_set_default)
        }
    }

}
