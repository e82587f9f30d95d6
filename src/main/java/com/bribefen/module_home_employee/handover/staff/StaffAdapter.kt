/*
 * Fills each staff row with the name and alias and registers the row's parent layout as a
 * clickable child. SelectStaffFragment's child-click listener relies on that registration to catch
 * the tap.
 */
package com.bribefen.module_home_employee.handover.staff

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.StaffModel
import com.bribefen.module_home_employee.R

/**
 * 交班员工选择列表  StaffAdapter
 */
class StaffAdapter(dataList: MutableList<StaffModel>) : BaseRecyclerAdapter<StaffModel>(dataList, R.layout.item_staff) {

    override fun convert(helper: BaseViewHolder, item: StaffModel?) {

        item?.let {
            helper?.let { help ->
                help.setText(R.id.tv_name, it.name).setText(R.id.tv_phone, it.alias)
            }
        }
        // This call sits outside the item check, so the row stays clickable even when the item is
        // null.
        helper?.addOnClickListener(R.id.layout_parent)
    }

}
