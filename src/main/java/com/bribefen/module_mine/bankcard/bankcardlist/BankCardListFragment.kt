/*
 * Lists the user's bank cards and lets them delete a card, add one, or pick one. Each refresh
 * calls BankCardListViewModel.getBankCardList, and the mBankListData observer swaps the adapter
 * data and ends the spinner. A confirmed delete calls deleteBankCard; the mDeleteData observer
 * then toasts the server message and refreshes again. In select mode, tapping a card returns it to
 * the caller through the activity result. The nav bar's add button opens the bind screen for a
 * result, and a RESULT_OK return triggers another refresh.
 */
package com.bribefen.module_mine.bankcard.bankcardlist

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.mine.BankCardListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_mine.R

/**
 * 银行卡列表
 */
class BankCardListFragment : BaseMVVMFragment<BankCardListViewModel>() {

    /**
     * Initial backing list only; each setNewData in the observer replaces the adapter's data.
     */
    private val dataList = ArrayList<BankCardListModel>()
    private lateinit var mAdapter : BankCardListAdapter
    //为1时点击卡片返回选中的卡
    var type = ""
    override fun getViewModel(): BankCardListViewModel {
        return BankCardListViewModel()
    }

    override fun getLayoutId() = R.layout.fragment_refresh_list
    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity ,"提现卡管理")
        ViewUtil.setNavigationBarRightClickListener(mActivity,"添加", View.OnClickListener {
            // The request code must match the check in onActivityResult, which reloads the list
            // after a card is added.
            Router.navToFragmentForResult("/module_mine/fragment/BindBankCardFragment", mActivity, RequestCodeConstant.REQUEST_CODE_BIND_BANK_CARD)
        })

        // With no arguments, the safe call yields null and !! throws. With arguments but no "type"
        // key, normal mode applies.
        type = arguments?.getString("type",StatusConstant.TYPE_BANK_CARD_LIST_NORMAL)!!

        mAdapter = BankCardListAdapter(dataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Inflated without a parent; the adapter shows it while its list is empty.
        var emptyView =  layoutInflater.inflate(R.layout.emptyview_no_card,null)
        mAdapter.setEmptyView(emptyView)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            var item = adapter.getItem(position) as BankCardListModel?

            if (view.id == R.id.layout_delete){
                // The card number is only sent for deletion from inside the dialog's callback, so
                // nothing is removed until the user answers.
                DialogUtil.showCustomSimpleDialog(mActivity,"温馨提示","确定删除该卡吗？","确定","取消",false, {
                    item?.let {
                        mViewModel?.deleteBankCard(it.cardNo)
                    }
                })
            }else if (view.id == R.id.layout_content){
                // In normal mode, tapping the card body does nothing.
                if (type == StatusConstant.TYPE_BANK_CARD_LIST_SELECT){
                    var intent = Intent()
                    // The caller reads the chosen card back from the "object" extra.
                    intent.putExtra("object",item)
                    mActivity.setResult(Activity.RESULT_OK,intent)
                    // setResult is called before finishing so the result is delivered with the
                    // close.
                    finish()

                }

            }

        }

        // Load-more is off because getBankCardList fetches the whole list in one call.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { getDataList() }
        // This fires the refresh listener above, which performs the first load.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()


    }

    private fun getDataList() {
        mViewModel?.getBankCardList()
    }



    override fun initObserver() {
        mViewModel?.mBankListData?.observe(this, androidx.lifecycle.Observer {
            // On a failed load the view model posts null, so this still runs and the spinner still
            // stops.
            mAdapter.setNewData(it)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        })

        mViewModel?.mDeleteData?.observe(this, androidx.lifecycle.Observer {
            toast(it)
            // Reloads from the server so the deleted card disappears.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed returns leave the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == RequestCodeConstant.REQUEST_CODE_BIND_BANK_CARD) {// 添加银行卡后刷新列表
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }
    }

}
