/*
 * Shows one income entry as key/value rows, reusing the withdraw detail layout with its own title
 * and amount label.
 */
package com.bribefen.module_mine.balance.incomedetail

import com.frame.module_base.base.BaseFragment
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.fragment_withdraw_detail.*

class IncomeDetailFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdraw_detail
    }

    override fun initEventAndData() {
        //设置头部标题
        ViewUtil.setNavigationBarTitle(mActivity, "收益明细")

        // The shared layout's heading label is overwritten here so that it reads as an income
        // amount.
        tv_title.text = "收益金额"

        // The four rows are fixed literals, shown in insertion order with the adapter's detail
        // theme.
        val dataList = mutableListOf<KeyValueModel>()
        dataList.add(KeyValueModel("订单号", "123456"))
        dataList.add(KeyValueModel("提现时间", "2021/12/10"))
        dataList.add(KeyValueModel("收益类型", "无"))
        dataList.add(KeyValueModel("收益来源", "无"))

        val mAdapter = KeyValueRecyclerAdapter(dataList, KeyValueRecyclerAdapter.THEME_DETAIL)
        recyclerView.adapter = mAdapter
    }

}
