/*
 * Shows one withdrawal's details as a fixed list of label and value rows. The rows are built in
 * place and rendered by a KeyValueRecyclerAdapter in its detail theme, so nothing is read from
 * arguments, a view model or the network.
 */
package com.bribefen.module_mine.balance.withdrawdetail

import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.BaseFragment
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_mine.R

class WithdrawDetailFragment :BaseFragment(){


    override fun getLayoutId() = R.layout.fragment_withdraw_detail

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "提现明细")

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The order of the adds below sets the order of the rows on screen.
        val dataList = ArrayList<KeyValueModel>()
        dataList.add(KeyValueModel("订单号","123456"))
        dataList.add(KeyValueModel("提现卡","招商银行（1234）"))
        dataList.add(KeyValueModel("提现时间","2021/12/10"))
        dataList.add(KeyValueModel("发票","无"))
        dataList.add(KeyValueModel("到账银行卡","无"))
        val adapter = KeyValueRecyclerAdapter(dataList,KeyValueRecyclerAdapter.THEME_DETAIL)

        recyclerView.adapter = adapter
    }

}
