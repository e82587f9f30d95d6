/*
 * Lets the user search the store's products by name and pick a quantity, either to buy at once or
 * to add to a cart. On start it requests the store list once, and the observer keeps only items
 * whose product nature is "1" in mData. Each change to the search text, and each new response,
 * filters mData into mSearchData, which the adapter shows. Tapping buy on a row opens a bottom
 * sheet that limits the quantity to factory stock. Buying goes to the confirm fragment with a
 * one-item list, while adding to the cart returns the cart to the activity and finishes. A
 * PURCHASE_SUCCESS event also closes the screen.
 */
package com.bribefen.module_home_employee.purchase.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.purchase.PurchaseRightAdapter
import com.bribefen.module_home_employee.purchase.PurchaseViewModel
import kotlinx.android.synthetic.main.dialog_purchase_buy_count.view.*
import kotlinx.android.synthetic.main.fragment_purchase_search.*
import java.io.Serializable
import java.util.ArrayList

class PurchaseSearchFragment : BaseMVVMFragment<PurchaseViewModel>(), View.OnClickListener {

    /**
     * The unfiltered source for searching; it is rebuilt on every store-list response.
     */
    private var mData: MutableList<StoreModel> = ArrayList()

    private lateinit var mRightAdapter: PurchaseRightAdapter

    /**
     * Starts empty for each fragment instance; the cart button appends one item and returns the
     * list straight away.
     */
    private var mShoppingCartData=ArrayList<StoreModel>()

    /**
     * The same list instance is handed to the adapter, so filtrateData clears and refills it in
     * place before passing it again.
     */
    private val mSearchData=ArrayList<StoreModel>()

    override fun getViewModel(): PurchaseViewModel {
        return PurchaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase_search
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "搜索商品")
        ViewUtil.viewBindOnClick(this)

        KeyboardUtil.showKeyboard(mActivity,et_search)
        mRightAdapter = PurchaseRightAdapter(ArrayList())
        recyclerView?.adapter = mRightAdapter

        mRightAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as StoreModel

            when (view.id) {
                R.id.tv_buy ->
                    showBuyCountDialog(item)
            }
        }

        // Results come back through initObserver, which filters them by the text typed so far.
        mViewModel?.queryStore("1")

        et_search?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                filtrateData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    /**
     * A blank query shows an empty list, not every product. Matching is a case-sensitive substring
     * test on the trimmed text, so " tea " becomes "tea" and matches "green tea".
     */
    private fun filtrateData(){
        val trim = et_search?.text.toString().trim()
        mSearchData.clear()
        if(trim.isNotEmpty()) {
            mData.forEach {
                if(it.product.name.contains(trim)){
                    mSearchData.add(it)
                }
            }
        }
        mRightAdapter.setNewData(mSearchData)
    }

    override fun initObserver() {
        mViewModel?.mQueryStoreListData?.observe(this, Observer {
            it?.run {
                mData.clear()
                forEach {
                    if (it.product.nature == "1") {
                        mData.add(it)
                    }
                }
                // Re-filters right away so that text typed before the response arrived is applied
                // to the new data.
                filtrateData()
            }
        })
    }

    private fun commit(dataList: List<StoreModel>) {
        val bundle = Bundle()
        bundle.putSerializable("list", dataList as Serializable)
        Router.navToFragment("/module_home_employee/fragment/PurchaseConfirmFragment", bundle)
    }

    /**
     * 显示购买数量APP弹窗
     */
    private fun showBuyCountDialog(item: StoreModel) {
        val dialog = BottomSheetDialog(mActivity!!)
        val inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_purchase_buy_count, null)
        GlideUtil.loadRoundImageView(mActivity!!, item.product.picturePath, inflate.iv_logo, 8)
        inflate.tv_goods_name?.text = item.product.name
        inflate.tv_des?.text = item.product.secondAttr
        inflate.tv_shop_num?.text = getString(R.string.purchase_real_storage_num, item.realStorageNum.toString())
        inflate.tv_factory_num?.text = getString(R.string.purchase_factory_storage_num, item.product.factoryStorageNum.toString())

        inflate.et_num?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing a value above factory stock resets it to the stock. With stock 5, typing
                // 8 sets the text to "5" and shows a dialog. The setText fires this watcher again,
                // but 5 is not greater than 5, so it does not loop.
                if (NumberUtil.strToLong(inflate.et_num?.text.toString()) > item.product.factoryStorageNum) {
                    inflate.et_num?.setText(item.product.factoryStorageNum.toString())
                    DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_greater_than_factory_num)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        inflate.iv_subtract?.setOnClickListener {
            val num = NumberUtil.strToLong(inflate.et_num?.text.toString())
            // The minus button never takes the count below 1.
            if (num > 1) {
                inflate.et_num?.setText((num - 1).toString())
            }
        }

        inflate.iv_add?.setOnClickListener {
            val num = NumberUtil.strToLong(inflate.et_num?.text.toString())
            // With stock 3 and a count of 3, the plus button shows the warning instead of
            // incrementing.
            if (num >= item.product.factoryStorageNum) {
                DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_greater_than_factory_num)
                return@setOnClickListener
            }
            // A fixed ceiling of 999 applies as well, even when factory stock is higher.
            if (num < 999) {
                inflate.et_num?.setText((num + 1).toString())
            }
        }

        inflate.tv_buy?.setOnClickListener {
            val num = NumberUtil.strToLong(inflate.et_num?.text.toString())
            // A count of zero or less is rejected and the field is reset to 1.
            if (num <= 0) {
                DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_less_1)
                inflate.et_num?.setText("1")
                return@setOnClickListener
            }
            // Sets buyCount on the same StoreModel object that mData and the adapter hold.
            item.buyCount = num
            val list=ArrayList<StoreModel>()
            list.add(item)
            commit(list)
            dialog.cancel()
        }

        inflate.tv_add_shopping_cart?.setOnClickListener {
            val num = NumberUtil.strToLong(inflate.et_num?.text.toString())

            if (num <= 0) {
                DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_less_1)
                inflate.et_num?.setText("1")
                return@setOnClickListener
            }
            item.buyCount = num

            mShoppingCartData.add(item)

            dialog.cancel()

            val intent=Intent()
            // The cart goes back to the calling activity under the "list" key, the same key commit
            // uses for its bundle.
            intent.putExtra("list",mShoppingCartData as Serializable)
            mActivity.setResult(Activity.RESULT_OK,intent)
            finish()
        }

        dialog.setContentView(inflate)
        dialog.show()
    }

    override fun onClick(v: View?) {}



    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        if(event?.code==EventBusEvent.PURCHASE_SUCCESS){
            finish()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
