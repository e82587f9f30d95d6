/*
 * Binds each guarantee record to a list row, showing its code, a status label from StatusConstant
 * and its creation time, and fills a nested image list from the record's details. Tapping a row
 * routes to the guarantee record detail fragment, with the record code passed under "order_code".
 */
package com.bribefen.module_home_employee.aftersale.guaranteerecord

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.model.homeemployee.GuaranteeRecordModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

/**
 * 保修单
 */
class GuaranteeRecordAdapter(dataList: List<GuaranteeRecordModel>) :
    BaseRecyclerAdapter<GuaranteeRecordModel>(dataList, R.layout.item_guarantee_record) {
    override fun convert(helper: BaseViewHolder, item: GuaranteeRecordModel?) {
        item?.let {
            helper.setText(R.id.tv_number, "联保编号 ${it.code}")
                .setText(R.id.tv_status, StatusConstant.getGuaranteeStatusStr(it.status))
                .setText(R.id.tv_time, it.createTime)
            // A new image adapter is built and set on every bind, so a recycled row shows the
            // current record's images instead of those of the record it showed before.
            val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
            val imgAdapter = GuaranteeRecordImgAdapter(it.detailList)
            recyclerView.adapter = imgAdapter
            helper.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("order_code", item.code)
                Router.navToFragment(
                    "/module_home_employee/fragment/GuaranteeRecordDetailFragment",
                    bundle
                )
            }
        }
    }
}
