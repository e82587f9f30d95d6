/*
 * Binds rows of the withdrawal record list. Binding sets only a click handler on the row, which
 * routes to the withdrawal detail page. The item is never read, so every row opens the same page
 * with no data passed.
 */
package com.bribefen.module_mine.balance.withdrawrecord

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.mine.WithdrawRecordModel
import com.frame.module_business.router.Router
import com.bribefen.module_mine.R

class WithdrawRecordAdapter(dataList: MutableList<WithdrawRecordModel>) :
    BaseRecyclerAdapter<WithdrawRecordModel>(dataList, R.layout.item_withdraw_record) {
    override fun convert(helper: BaseViewHolder, item: WithdrawRecordModel?) {

        helper.itemView.setOnClickListener {

            // This route string must match the path registered for WithdrawDetailFragment, or the
            // navigation finds no target.
            Router.navToFragment("/module_mine/fragment/WithdrawDetailFragment")

        }

    }
}
