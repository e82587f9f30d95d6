/*
 * Binds each purchase order to one list row. It shows the order code, the creation time, the
 * amount passed through NumberUtil.limitDoubleTwo, an item count summed from the detail lines and
 * a status label. It registers the whole row layout as a child-click target that the hosting
 * fragment handles, and builds a nested picture list for the order.
 */
package com.bribefen.module_home_employee.purchase.record

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.PurchaseListModel
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.record.VerificationRecordImgAdapter

class PurchaseRecordAdapter(dataList: MutableList<PurchaseListModel>) :
    BaseRecyclerAdapter<PurchaseListModel>(dataList, R.layout.item_user_order_list) {
    override fun convert(helper: BaseViewHolder, item: PurchaseListModel?) {
        item?.run {
            // The list starts empty, so a null pictureList gives an empty picture list instead of
            // no list at all.
            var picList: MutableList<String> = mutableListOf()
            pictureList?.let { picList.addAll(it) }


            // 采购明细数量合计
            var numTotal = 0L
            // For example, detail lines with num 2 and 3 show "共5件". An empty detailDtoList shows
            // "共0件".
            for (model in detailDtoList) {
                numTotal += model.num
            }

            helper.setText(R.id.tv_order_number, "订单编号 ${applyCode}")
                .setText(R.id.tv_date, "下单时间 ${createTime}")
                .setText(R.id.tv_price, "${NumberUtil.limitDoubleTwo(amount)}元")
                .setText(R.id.tv_count, "共${numTotal}件")
                .setText(R.id.tv_status, StatusConstant.getPurchaseStatusStr(status))
                .addOnClickListener(R.id.layout_parent)


            // 图片展示
            var recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
            // A fresh adapter is set on every bind, so a recycled row never keeps the pictures of
            // the order it showed before.
            var adapter = VerificationRecordImgAdapter(picList)
            recyclerView.adapter = adapter

        }

    }
}
