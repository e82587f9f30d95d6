/*
 * Binds each sample record to a list row: order code, order time, item count, a status label
 * mapped by StatusConstant, and a nested image list. Tapping a row navigates to the detail
 * fragment with the record's operate code.
 */
package com.bribefen.module_home_employee.sample.record

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.model.homeemployee.TransformListModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.record.VerificationRecordImgAdapter

class SampleRecordAdapter(dataList: List<TransformListModel>) :
    BaseRecyclerAdapter<TransformListModel>(dataList, R.layout.item_sample_record) {

    override fun convert(helper: BaseViewHolder, item: TransformListModel?) {
        item?.let {
            val pictureList = it.pictureList

            helper.setText(R.id.tv_order_number, "订单编号 ${it.operateCode}")
                .setText(R.id.tv_date, "下单时间 ${it.createTime}")
                .setText(R.id.tv_count, "共${it.num}件")
                .setText(R.id.tv_status, StatusConstant.getSampleStatusStr(it.status))

            val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
            // A new image adapter is built on every bind, so a recycled row shows the pictures of
            // the item bound now.
            val mAdapter = VerificationRecordImgAdapter(pictureList)
            recyclerView.adapter = mAdapter

            // Inside this listener `it` is still the bound record, because the click lambda names
            // its own parameter itemView.
            helper.itemView.setOnClickListener { itemView ->
                val bundle = Bundle()
                // The operate code is passed to the detail fragment under the key order_code.
                bundle.putString("order_code", it.operateCode)
                Router.navToFragment(
                    "/module_home_employee/fragment/SampleRecordDetailFragment",
                    bundle
                )
            }
        }
    }

}
