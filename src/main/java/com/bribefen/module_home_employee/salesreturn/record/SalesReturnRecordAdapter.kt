/*
 * Binds each sales return record to a list row with its return code, creation time, item count and
 * status label. A tap opens the return's detail fragment through the router.
 */
package com.bribefen.module_home_employee.salesreturn.record

import android.os.Bundle
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.model.homeemployee.ShopReturnListModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

class SalesReturnRecordAdapter(dataList: List<ShopReturnListModel>) : BaseRecyclerAdapter<ShopReturnListModel>(dataList, R.layout.item_sales_return_record) {

    override fun convert(helper: BaseViewHolder, item: ShopReturnListModel?) {
        // Null items are skipped, which leaves the row with whatever it showed before.
        item ?: return
        helper.setText(R.id.tv_order_number, "退货编号 " + item.returnCode)
                .setText(R.id.tv_date, item.createTime)
                .setText(R.id.tv_count, "共" + item.num + "件商品")
                .setText(R.id.tv_status, StatusConstant.getShopReturnStatusStr(item.status))
        // Returns waiting for delivery show the upload action and hide the detail action, and
        // every other status shows only detail. Both branches set both views because rows are
        // recycled, so an earlier item's state must always be overwritten.
        if (item.status == StatusConstant.TYPE_SHOP_RETURN_STATUS_WAIT_DELIVER) {
            helper.setGone(R.id.tv_detail, false)
            helper.setGone(R.id.tv_upload, true)
        } else {
            helper.setGone(R.id.tv_detail, true)
            helper.setGone(R.id.tv_upload, false)
        }
        helper.itemView.setOnClickListener {
            val b = Bundle()
            // The return code is passed under the key "order_code" to the detail route.
            b.putString("order_code", item.returnCode)
            Router.navToFragment("/module_home_employee/fragment/SalesReturnRecordDetailFragment", b)
        }
    }
}
