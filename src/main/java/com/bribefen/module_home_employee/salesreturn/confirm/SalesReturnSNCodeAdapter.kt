/*
 * Lists the SN codes of a return, writing each string into the row's tv_sn and leaving rows with a
 * null item unchanged.
 */
package com.bribefen.module_home_employee.salesreturn.confirm

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.bribefen.module_home_employee.R

/**
 * Describe: 退货SN号列表
 */
class SalesReturnSNCodeAdapter(dataList: List<String>) :
    BaseRecyclerAdapter<String>(dataList, R.layout.item_sales_return_sn_code) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.setText(R.id.tv_sn, it)
        }
    }
}
