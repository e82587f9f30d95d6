/*
 * Binds each SN string to a row showing the code and a delete icon, whose taps go to the owner's
 * item-child click listener; a null item leaves the row unbound.
 */
package com.bribefen.module_home_employee.salesreturn

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.bribefen.module_home_employee.R

/**
 * SN码添加列表适配器
 *
 */
class SalesReturnSNCodeAddAdapter(dataList: List<String>) : BaseRecyclerAdapter<String>(dataList, R.layout.item_sales_return_sn_code_add) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.run {
            helper.setText(R.id.tv_sn, this)
                    .addOnClickListener(R.id.iv_delete)
        }
    }

}
