/*
 * Binds income record rows for a list, and each row gets only a click handler.
 */
package com.bribefen.module_mine.balance.incomerecord

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.mine.IncomeRecordModel
import com.frame.module_business.router.Router
import com.bribefen.module_mine.R

class IncomeRecordAdapter(dataList: List<IncomeRecordModel>) :
    BaseRecyclerAdapter<IncomeRecordModel>(dataList, R.layout.item_income_record) {

    override fun convert(helper: BaseViewHolder, item: IncomeRecordModel?) {
        // The item is not read, so every row opens the same IncomeDetailFragment route.
        helper.itemView.setOnClickListener {
            Router.navToFragment("/module_mine/fragment/IncomeDetailFragment")
        }
    }

}
