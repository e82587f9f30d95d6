/*
 * Runs the withdraw form. A custom numeric keyboard writes the amount into tv_money, and the
 * fragment opens a bank-card screen and an image picker for results. onActivityResult stores the
 * chosen card or appends the picked image paths. Those paths live in dataList, which feeds a
 * horizontal invoice list whose items are removed by tapping them, and showOrHideAddBtn keeps the
 * add button in step with the six-image cap. Confirming checks the amount and then the card, and
 * shows a dialog for the first check that fails.
 */
package com.bribefen.module_mine.balance.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.model.mine.BankCardListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.imgselect.ImageSelectUtil
import com.frame.module_business.util.project.ProjectUtil
import com.frame.module_business.widget.project.InterRunnable
import com.frame.module_business.widget.project.ViewKeyBoard
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.fragment_withdraw.*

class WithdrawFragment : BaseMVVMFragment<WithdrawViewModel>(), View.OnClickListener {

    // Stays null until a card comes back on this request code, and confirming is refused while it is
    // null.
    private var bankCardListModel: BankCardListModel? = null
    private lateinit var mAdapter: WithdrawInvoiceAdapter
    // Holds the amount text read at the last confirm press.
    private var money = ""
    // Upper bound on attached images; both the picker's request size and the add button's
    // visibility are derived from it.
    private val maxImgCount = 6
    // Local image paths in display order, appended from the picker and removed by taps.
    private val dataList = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdraw
    }

    override fun getViewModel(): WithdrawViewModel {
        return WithdrawViewModel()
    }

    override fun initEventAndData() {
        //设置头部标题
        ViewUtil.setNavigationBarTitle(mActivity, "提现")
        ViewUtil.viewBindOnClick(
            this, layout_select_bank, layout_invoice, iv_add
        )
        // The three callbacks handle a digit key, a single delete and a clear-all, and each one
        // edits tv_money's text directly.
        v_keyboard.setNumberView(tv_money, object : InterRunnable.UtilTypeRunnable<String> {
            override fun run(bean: String) {
                ViewKeyBoard.appendNumByKeyboard(tv_money, bean)
            }
        }, object : InterRunnable.UtilNoneTypesRunnable {
            override fun run() {
                ViewKeyBoard.delMoney(tv_money)
            }
        }, object : InterRunnable.UtilNoneTypesRunnable {
            override fun run() {
                ViewKeyBoard.delAllMoney(tv_money)
            }
        })

        v_keyboard.setRunnable(object : InterRunnable.UtilNoneTypesRunnable {
            override fun run() {
                money = tv_money.text.toString()
                LogUtil.e("money====$money")
                if (money.isEmpty()) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "请输入金额")
                    return
                } else {
                    // An entry such as "0.00" parses to 0.0 and is rejected here.
                    if (money.toDouble() == 0.0) {
                        DialogUtil.showCustomSimpleDialog(mActivity, "金额不能为0")
                        return
                    }
                }
                if (bankCardListModel == null) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "请选择到账银行卡")
                    return
                }
                // The confirm dialog appears only once both the amount and the card have passed.
                DialogUtil.showCustomSimpleDialog(mActivity, "确定")
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = WithdrawInvoiceAdapter(dataList)
        recyclerView.adapter = mAdapter
        // Tapping an image's iv_logo child removes it; remove(item) drops the first equal path, so
        // with duplicate paths the first copy goes even if a later one was tapped.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as String
            when (view.id) {
                R.id.iv_logo -> {
                    dataList.remove(item)
                    mAdapter.notifyDataSetChanged()
                    // Removing from a full list of six brings the add button back.
                    showOrHideAddBtn()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            layout_select_bank -> {
                val bundle = Bundle()
                bundle.putString("type", StatusConstant.TYPE_BANK_CARD_LIST_SELECT)
                // The request code must match the branch in onActivityResult that reads the chosen
                // card.
                Router.navToFragmentForResult(
                    "/module_mine/fragment/BankCardListFragment",
                    mActivity, RequestCodeConstant.REQUEST_CODE_BANK_CARD_LIST, bundle
                )
            }
            layout_invoice -> {

            }
            // Example: with two images attached, the picker is asked for at most four.
            iv_add -> {
                // The request code must match the image branch; only the remaining slots are
                // requested.
                ImageSelectUtil.selectMultipleImage(mActivity, maxImgCount - dataList.size, RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //RESULT_OK是在Activity中定义的，它的值居然是-1
        //RESULT_CANCELED是在Activity中定义的，它的值居然是0
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Any result other than RESULT_OK has already returned, so these branches only see
        // accepted picks.
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_BANK_CARD_LIST -> {
                // The chosen card comes back as a serializable extra under the key "object".
                val selectBank = data?.getSerializableExtra("object")

                bankCardListModel = selectBank as BankCardListModel
                LogUtil.e("onActivityResult===selectBank===$bankCardListModel")

                // The logo is loaded and made visible, and the label joins the bank name with
                // ProjectUtil.subBankCardNum(cardNo).
                GlideUtil.loadImageView(mActivity, bankCardListModel?.logo, iv_logo)
                iv_logo.visibility = View.VISIBLE
                tv_bank.text = bankCardListModel?.bankName + ProjectUtil.subBankCardNum(bankCardListModel?.cardNo)
            }
            RequestCodeConstant.REQUEST_CODE_SELECT_PICTURE -> {
                //图片、视频、音频选择结果回调
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val localPathList = ImageSelectUtil.getPathList(selectList)
                LogUtil.e("onActivityResult===selectList===$localPathList")
                // New paths are appended after the existing ones, and then the list and the add
                // button are refreshed.
                dataList.addAll(localPathList)
                mAdapter.notifyDataSetChanged()
                showOrHideAddBtn()
            }
        }
    }

    //是否显示添加图片按钮
    private fun showOrHideAddBtn() {
        // At six or more images the add button is hidden, so the picker can't be opened from it
        // with zero or negative free slots.
        if (dataList.size >= maxImgCount) {
            iv_add.visibility = View.GONE
        } else {
            iv_add.visibility = View.VISIBLE
        }
    }

    override fun initObserver() {
    }

}
