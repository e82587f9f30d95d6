/*
 * Binds each scrap record to a list row that shows its code, apply time, total item count and a
 * status label, and tapping the row opens the detail fragment. The whole record travels in a
 * Bundle under the "object" key, and the detail fragment reads it back from there. That key and
 * the route string must stay in step with that fragment.
 */
package com.bribefen.module_home_employee.inventory.scraprecord

import android.os.Bundle
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.model.homeemployee.SampleScrapListModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

class SampleScrapRecordAdapter(dataList: List<SampleScrapListModel>) : BaseRecyclerAdapter<SampleScrapListModel>(dataList, R.layout.item_sales_return_record) {

    override fun convert(helper: BaseViewHolder, item: SampleScrapListModel?) {
        item?.let { mItem ->
            val list = mItem.detailList
            // The total is summed as a Long over all detail lines. For example, nums 3 and 5 give
            // "共8件商品", and an empty detailList shows 0.
            var count = 0L
            for (i in list){
                count += i.num
            }

            helper.setText(R.id.tv_order_number, "报废编号 ${mItem.code}")
                .setText(R.id.tv_date, mItem.applyTime)
                .setText(R.id.tv_count, "共" + count +"件商品")
                .setText(R.id.tv_detail, "查看详情")
                .setText(R.id.tv_status, StatusConstant.getSampleScrapStatusStr(mItem.status))

            helper.itemView.setOnClickListener {
                val bundle = Bundle()
                // putSerializable accepts only Serializable values, so the model must keep
                // implementing it for this to compile.
                bundle.putSerializable("object", mItem)
                Router.navToFragment("/module_home_employee/fragment/SampleScrapRecordDetailFragment", bundle)
            }
        }
    }
}
