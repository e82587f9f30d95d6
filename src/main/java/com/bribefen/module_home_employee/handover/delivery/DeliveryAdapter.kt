/*
 * Binds each store item to a row in the handover list, showing its product picture as a rounded
 * image, the product name, and its real storage count formatted into the submit-inventory string.
 */
package com.bribefen.module_home_employee.handover.delivery

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.StoreModel
import com.bribefen.module_home_employee.R

class DeliveryAdapter(dataList: List<StoreModel>) : BaseRecyclerAdapter<StoreModel>(dataList,
    R.layout.item_handover_store
) {

    override fun convert(helper: BaseViewHolder, item: StoreModel?) {
        // A null item leaves the recycled row's views unchanged, so it keeps whatever the previous
        // binding showed.
        item?.let {
            GlideUtil.loadRoundImageView(mContext, it.product.picturePath,
                helper.itemView.findViewById(R.id.iv_logo), 4)
            helper
                .setText(R.id.tv_goods_name, it.product.name)
                .setText(R.id.tv_des, mContext.getString(R.string.submit_inventory, it.realStorageNum.toString()))
        }
    }
}
