/*
 * Binds each after-sale record to an item_guarantee_record row, filling the order code, approval
 * status, creation time and refund type. It also gives the row a nested image list built from the
 * record's picture path. The row's layout_parent is registered for child clicks, so the hosting
 * fragment can react when a row is tapped.
 */
package com.bribefen.module_home_employee.aftersale.record

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.AfterSaleRecordModel
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.record.VerificationRecordImgAdapter

/**
 * 售后记录
 */
class AfterSaleRecordAdapter constructor(dataList: MutableList<AfterSaleRecordModel>)
    : BaseRecyclerAdapter<AfterSaleRecordModel>(dataList, R.layout.item_guarantee_record) {

    override fun convert(helper: BaseViewHolder, item: AfterSaleRecordModel?) {
        item?.let {
            helper.setText(R.id.tv_number, "审批单号 ${it.orderCode}")
                    .setText(R.id.tv_status, it.approvalStatusDesc)
                    .setText(R.id.tv_time, it.createTime)
                    .setText(R.id.tv_after_sale_type, it.refundTypeDesc)
                    .setVisible(R.id.tv_after_sale_type, true)

            // A new image adapter is built on every bind, so a recycled row never keeps the
            // previous record's picture. The list always holds exactly one entry, picturePath as
            // given.
            val imgAdapter = VerificationRecordImgAdapter(
                    ArrayList<String>().apply {
                        add(it.picturePath)
                    }
            )
            helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = imgAdapter

            helper.addOnClickListener(R.id.layout_parent)
        }
    }

}
