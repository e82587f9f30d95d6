/*
 * Binds each handover detail row to the receive-inventory item layout: a rounded product picture,
 * the product name, and the submitted and received stock counts formatted through string
 * resources. It also registers click hooks on the normal and abnormal buttons.
 */
package com.bribefen.module_home_employee.handover.receive

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.HandoverRecordDetailListModel
import com.bribefen.module_home_employee.R

class ReceiveInventoryAdapter(dataList: MutableList<HandoverRecordDetailListModel>) : BaseRecyclerAdapter<HandoverRecordDetailListModel>(dataList, R.layout.item_receive_inventory) {

    override fun convert(helper: BaseViewHolder, item: HandoverRecordDetailListModel?) {
        // Null items are skipped, so a recycled row keeps whatever its views last showed.
        if(item != null) {
            val ivLogo = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext,item.picturePath,ivLogo,4)
            helper.setText(R.id.tv_goods_name, item.productName)//商品名
                .setText(R.id.tv_des, mContext.getString(R.string.submit_inventory,item.realStorageNum))//提交库存
                .setText(R.id.tv_real_num, mContext.getString(R.string.receive_inventory,item.receiveNum))//接班库存
                .addOnClickListener(R.id.tv_normal,R.id.tv_abnormal)

        }
    }
}
