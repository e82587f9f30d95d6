/*
 * Binds each invoice image path to a row, loads it into iv_logo and registers that view as a child
 * click for the fragment's remove handler.
 */
package com.bribefen.module_mine.balance.withdraw

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.item_withdraw_invoice.view.*

class WithdrawInvoiceAdapter(dataList: List<String>) :
    BaseRecyclerAdapter<String>(dataList, R.layout.item_withdraw_invoice) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item keeps its row but loads no image.
        if (item != null) {
            GlideUtil.loadImageView(mContext, item, helper.itemView.iv_logo)
        }
        helper.addOnClickListener(R.id.iv_logo)
    }

}
