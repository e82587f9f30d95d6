/*
 * Binds bank card rows: the logo through GlideUtil, the bank name, a holder label, and the card
 * number shortened by ProjectUtil.subBankCardNum. The delete area and the content area are
 * registered as child-click targets, so taps reach the fragment's item-child listener rather than
 * a row click.
 */
package com.bribefen.module_mine.bankcard.bankcardlist

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.mine.BankCardListModel
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_mine.R

/**
 * 银行卡列表
 */
class BankCardListAdapter(dataList: MutableList<BankCardListModel>) :
    BaseRecyclerAdapter<BankCardListModel>(dataList, R.layout.item_bank_card_list) {

    override fun convert(helper: BaseViewHolder, item: BankCardListModel?) {
        // A null item skips all text and image binding, yet the click targets below are still
        // registered.
        item?.let {
            GlideUtil.loadImageView(mContext,it.logo,helper.itemView.findViewById(R.id.iv_logo))
            helper.setText(R.id.tv_bank,it.bankName)
                    .setText(R.id.tv_name,"持卡人 "+it.name)
                    .setText(R.id.tv_card_number,ProjectUtil.subBankCardNum(it.cardNo))
        }


        // The fragment tells these two apart by view id in setOnItemChildClickListener.
        helper.addOnClickListener(R.id.layout_delete,R.id.layout_content)
    }
}
