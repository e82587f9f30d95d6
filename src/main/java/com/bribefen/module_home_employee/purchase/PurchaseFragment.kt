/*
 * Builds a two-pane purchase screen. The ViewModel's store list is filtered to items whose
 * product.nature equals "1", then grouped by typeName into a left title list. Each checked title's
 * items are regrouped by category into a row of label chips that filter the right list. Three
 * sources feed the shared mShoppingCartData list: the per-item count sheet, the one-tap replenish
 * dialog and search results returned through onActivityResult. Each of these is followed by
 * shoppingCartChange, or shoppingCartChangeDialog while the cart sheet is open, to refresh the
 * count, total and enabled state. commit passes a list to the confirm screen, and the cart is
 * emptied only when a PURCHASE_SUCCESS event arrives.
 */
package com.bribefen.module_home_employee.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.InventoryTitleModel
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.dialog_purchase_buy_count.view.*
import kotlinx.android.synthetic.main.dialog_purchase_replenish.view.*
import kotlinx.android.synthetic.main.dialog_purchase_shopping_cart.view.*
import kotlinx.android.synthetic.main.fragment_purchase.*
import java.io.Serializable

/**
 * Hosts both RecyclerViews and several dialogs around one shared cart list, and is the click
 * listener bound to the search, replenish, cart-bar and submit views.
 */
class PurchaseFragment : BaseMVVMFragment<PurchaseViewModel>(), View.OnClickListener {

    private lateinit var mLeftAdapter: PurchaseLeftAdapter
    private lateinit var mRightAdapter: PurchaseRightAdapter
    /**
     * Root of the most recently shown cart sheet, reassigned on each showShoppingCartPop; while it
     * is null, shoppingCartChangeDialog has no views to update.
     */
    private var mShoppingCartView: View? = null
    /**
     * Items kept after the nature filter and the only source for getRightListData; rebuilt on
     * every store-list emission.
     */
    private var mData: MutableList<StoreModel> = mutableListOf()
    /**
     * Subset of mData whose stockLine is above realStorageNum and which still has factory stock;
     * refilled together with mData.
     */
    private var mReplenishData: MutableList<StoreModel> = mutableListOf()
    /**
     * Cart contents. After a replenish or search merge it holds the same StoreModel instances as
     * those lists, so buyCount changes here show there too.
     */
    private var mShoppingCartData: MutableList<StoreModel> = mutableListOf()

    override fun getViewModel(): PurchaseViewModel {
        return PurchaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase
    }

    /**
     * Sets up the title bar, click bindings and both adapters, then requests the store list;
     * results arrive through the observer registered in initObserver.
     */
    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity!!, "采购进货")
        ViewUtil.setNavigationBarRightClickListener(mActivity!!, "采购记录", View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "type_purchase_record")
            Router.navToFragment("/module_home_employee/fragment/PurchaseRecordFragment", bundle)
        })

        ViewUtil.viewBindOnClick(this, layout_search, tv_replenish, layout_shopping_cart, tv_commit)

        // The cart bar starts non-clickable; shoppingCartChange enables it once the cart count is
        // above zero.
        layout_shopping_cart?.isClickable = false

        mLeftAdapter = PurchaseLeftAdapter(mutableListOf())
        rv_left?.adapter = mLeftAdapter
        mLeftAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as InventoryTitleModel
            when (view.id) {
                R.id.tv_title -> {
                    // Tapping the already checked title is ignored, so the right list and label
                    // row are not rebuilt and the current label selection is kept.
                    if (model.isChecked) {
                        return@setOnItemChildClickListener
                    }
                    // Single selection: every title is unchecked before the tapped one is checked.
                    for (obj in adapter.data) {
                        (obj as InventoryTitleModel).isChecked = false
                    }
                    model.isChecked = true
                    adapter.notifyDataSetChanged()
                    //筛选出右侧数据
                    val rightList = getRightListData(model.title)
                    //筛选二级分类
                    filtrateRightData(rightList)
                }
            }
        }

        mRightAdapter = PurchaseRightAdapter(mutableListOf())
        rv_right?.adapter = mRightAdapter
        // Only the tv_buy child reacts, opening the count sheet for that row's model.
        mRightAdapter.setOnItemChildClickListener { adapter, view, position ->
            val storeModel = adapter.getItem(position) as StoreModel
            when (view.id) {
                R.id.tv_buy -> {
                    showBuyCountDialog(storeModel)
                }
            }
        }

        //获取右侧table列表数据
        mViewModel?.queryStore("1")
    }

    override fun initObserver() {
        mViewModel?.apply {
            mQueryStoreListData?.observe(this@PurchaseFragment, Observer {
                // A null emission is ignored and the previous lists stay on screen.
                if (it != null) {
                    // Both lists are cleared first because each emission replaces the whole store
                    // list.
                    mReplenishData.clear()
                    mData.clear()
                    //筛选出实物
                    for (storeModel in it) {
                        // Only models whose product.nature equals "1" reach mData; all others are
                        // left out of both panes and out of replenishment.
                        if (storeModel.product.nature == "1") {
                            mData.add(storeModel)
                        }
                    }

                    val titleList = mutableListOf<String>()
                    val leftList = mutableListOf<InventoryTitleModel>()
                    //list分离左右列表数据
                    for (storeModel in mData) {
                        val typeName = storeModel.product.typeName
                        // titleList keeps first-seen order of typeName, and only the first
                        // distinct type is checked. Example: types P, Q, P give titles P (checked)
                        // and Q.
                        if (!titleList.contains(typeName)) {
                            titleList.add(typeName)
                            when (leftList.isEmpty()) {
                                true -> {
                                    leftList.add(InventoryTitleModel(typeName, true))
                                }
                                else -> {
                                    leftList.add(InventoryTitleModel(typeName, false))
                                }
                            }
                        }

                        //筛选出需要补货的商品
                        if (storeModel.stockLine > storeModel.realStorageNum && storeModel.product.factoryStorageNum > 0) {
                            // Example: stockLine 10, realStorageNum 4, factoryStorageNum 3
                            // qualifies; realStorageNum 10 or factoryStorageNum 0 would not.
                            mReplenishData.add(storeModel)
                        }
                    }

                    // With no items left after filtering, neither adapter is updated, so the
                    // previous content stays visible.
                    if (titleList.isNotEmpty()) {
                        //获取右侧列表数据
                        val rightList = getRightListData(titleList[0])
                        //设置左侧列表数据
                        mLeftAdapter.setNewData(leftList)
                        //筛选二级分类
                        filtrateRightData(rightList)
                    }
                }
            })
        }
    }

    /**
     * Groups rightList by product.category, rebuilds one label per group plus a leading "全部"
     * label, and shows every item, grouped by category, on the right.
     */
    private fun filtrateRightData(rightList: MutableList<StoreModel>) {
        val category = mutableMapOf<String, MutableList<StoreModel>>()
        // mutableMapOf keeps insertion order, so "全部" is always the first label; its list is still
        // empty here and is filled after the label loop.
        category["全部"] = mutableListOf()
        for (storeModel in rightList) {
            val categoryName = storeModel.product.category
            // categoryList is stored only when categoryName is new; otherwise the item is appended
            // to the existing group.
            val categoryList = mutableListOf<StoreModel>()
            if (category.containsKey(categoryName)) {
                category[categoryName]?.add(storeModel)
            } else {
                categoryList.add(storeModel)
                category[categoryName] = categoryList
            }
        }

        val defaultList = mutableListOf<StoreModel>()
        layout_label?.removeAllViews()
        for ((name, values) in category) {
            // defaultList joins the groups in map order, so items appear grouped by category
            // rather than in rightList order. Example: A(x), B(y), C(x) gives [A, C, B].
            defaultList.addAll(values)
            val textView = TextView(mActivity!!)
            textView.text = name
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            textView.setBackgroundResource(R.drawable.selector_gray_pink_solid_2dp)
            textView.setTextColor(resources.getColorStateList(R.color.enabled_gray_red))
            textView.setPadding(
                DimensionUtil.dp2px(mActivity, 7),
                DimensionUtil.dp2px(mActivity, 5),
                DimensionUtil.dp2px(mActivity, 7),
                DimensionUtil.dp2px(mActivity, 5)
            )
            textView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val lp: LinearLayout.LayoutParams = textView.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(0, 0, DimensionUtil.dp2px(mActivity, 8), 0)
            // A disabled label marks the selected one, and the text color is a ColorStateList, so
            // "全部" starts out shown as selected.
            textView.isEnabled = name != "全部"
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //设置右侧列表数据
                    mRightAdapter.setNewData(values)
                    rv_right?.scrollToPosition(0)

                    //只有当前选中的label不可选
                    for (i in 0 until layout_label?.childCount!!) {
                        layout_label?.getChildAt(i)?.isEnabled = true
                    }

                    textView.isEnabled = false
                }
            })
            layout_label?.addView(textView)
        }

        // The "全部" list was empty while defaultList was built, so filling it here adds no
        // duplicates to defaultList.
        category["全部"]?.addAll(defaultList)
        //设置右侧列表数据
        mRightAdapter.setNewData(defaultList)
        rv_right?.scrollToPosition(0)
    }

    /**
     * Linear scan of mData keeping items whose typeName equals currentTitle, in mData order; an
     * unknown title yields an empty list.
     */
    private fun getRightListData(currentTitle: String): MutableList<StoreModel> {
        val rightList = mutableListOf<StoreModel>()
        for (product in mData) {
            if (product.product.typeName == currentTitle) {
                rightList.add(product)
            }
        }
        return rightList
    }

    /**
     * Matches the clicked view by identity against the views bound in initEventAndData.
     */
    override fun onClick(v: View?) {
        when (v) {
            layout_search -> { //搜索
                // The search screen's result comes back through onActivityResult under this same
                // request code.
                Router.navToFragmentForResult("/module_home_employee/fragment/PurchaseSearchFragment", mActivity!!, RequestCodeConstant.REQUEST_CODE_PURCHASE_SEARCH)
            }
            tv_replenish -> { //一键补货
                // When no item needs restocking, only a notice is shown.
                if (mReplenishData.isEmpty()) {
                    DialogUtil.showCustomSimpleDialog(mActivity!!, "暂无需要补货的商品")
                } else {
                    //一键补货弹窗
                    showReplenishDialog()
                }
            }
            layout_shopping_cart -> { //购物车弹窗
                showShoppingCartPop()
            }
            tv_commit -> { //提交
                // Submits the whole cart; the cart stays intact until a PURCHASE_SUCCESS event
                // clears it.
                commit(mShoppingCartData)
            }
        }
    }

    /**
     * Puts the given list under "list" and opens the confirm screen without changing the list.
     * Callers pass the cart, a one-item buy-now list or the replenish list.
     */
    internal fun commit(dataList: MutableList<StoreModel>?) {
        val bundle = Bundle()
        bundle.putSerializable("list", dataList as Serializable)
        Router.navToFragment("/module_home_employee/fragment/PurchaseConfirmFragment", bundle)
    }

    /**
     * 一键补货弹窗
     */
    private fun showReplenishDialog() {
        // Confirming sets each replenish item's buyCount, replaces the cart with these items,
        // refreshes the bar, submits them and closes the dialog.
        DialogUtil.showDialog(mActivity!!, R.layout.dialog_purchase_replenish, true) { v, dialog ->
            val replenishAdapter = ReplenishAdapter(mReplenishData)
            v.rv_replenish.adapter = replenishAdapter

            v.tv_replenish.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    for (storeModel in mReplenishData) {
                        //购买数量默认为上架线-实时库存，不超过厂库存
                        var quantity = storeModel.stockLine - storeModel.realStorageNum
                        val factoryNum = storeModel.product.factoryStorageNum
                        // The count is the gap to stockLine, capped at factory stock. Example:
                        // stockLine 10, realStorageNum 4 gives 6; with factoryStorageNum 3 it
                        // becomes 3.
                        if (quantity >= factoryNum) {
                            quantity = factoryNum
                        }
                        storeModel.buyCount = quantity
                    }

                    //补货记录添加入购物车
                    mShoppingCartData.clear()
                    mShoppingCartData.addAll(mReplenishData)
                    shoppingCartChange()

                    //提交
                    commit(mReplenishData)

                    DialogUtil.cancelDialog(dialog)
                }
            })

            v.tv_cancel.setOnClickListener {
                DialogUtil.cancelDialog(dialog)
            }
        }
    }

    /**
     * 选择购买商品数量弹窗
     * @param item 单个商品对象
     */
    private fun showBuyCountDialog(item: StoreModel) {
        // Builds a new bottom sheet on each call; every button reads et_num when tapped, so the
        // text field alone holds the chosen count.
        val bottomSheetDialog = BottomSheetDialog(mActivity!!)
        val v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_purchase_buy_count, null)
        GlideUtil.loadRoundImageView(mActivity!!, item.product.picturePath, v.iv_logo, 8)
        v.tv_goods_name?.text = item.product.name
        v.tv_des?.text = item.product.secondAttr
        v.tv_shop_num?.text = getString(R.string.purchase_real_storage_num, item.realStorageNum.toString())
        v.tv_factory_num?.text =
            getString(R.string.purchase_factory_storage_num, item.product.factoryStorageNum.toString())

        //购买数量
        v.et_num?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A typed value above factory stock is reset to that stock. The reset runs this
                // watcher again, but the new value is not greater, so it stops there.
                if (NumberUtil.strToLong(v.et_num?.text.toString()) > item.product.factoryStorageNum) {
                    v.et_num?.setText(item.product.factoryStorageNum.toString())

                    //购买数量不能大于厂库存
                    DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_greater_than_factory_num)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //减
        v.iv_subtract?.setOnClickListener {
            val count = NumberUtil.strToLong(v.et_num?.text.toString())
            // Minus stops at 1.
            if (count > 1) {
                v.et_num?.setText((count - 1).toString())
            }
        }

        //加
        v.iv_add?.setOnClickListener {
            val count = NumberUtil.strToLong(v.et_num?.text.toString())
            // Plus is blocked at factory stock with a message and, separately, never passes 999.
            // Example: stock 5 and field 5 shows the message; stock 2000 and field 999 changes
            // nothing.
            if (count >= item.product.factoryStorageNum) {
                //购买数量不能大于厂库存
                DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_greater_than_factory_num)
                return@setOnClickListener
            }
            if (count < 999) {
                v.et_num?.setText((count + 1).toString())
            }
        }

        //立即购买
        v.tv_buy?.setOnClickListener {
            val buyCount = NumberUtil.strToLong(v.et_num?.text.toString())

            // A count of zero or below is rejected and the field is reset to 1 instead of
            // submitting.
            if (buyCount <= 0L) {
                //购买数量不能小于1
                DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_less_1)
                v.et_num?.setText("1")
                return@setOnClickListener
            }

            //确认下单
            val list = mutableListOf<StoreModel>()
            // Buy now sends a one-item list holding a copy of item with the chosen count; the cart
            // is left untouched.
            list.add(item.copy(buyCount = buyCount))
            commit(list)
            bottomSheetDialog.cancel()
        }

        //加入购物车
        v.tv_add_shopping_cart?.setOnClickListener {
            val buyCount = NumberUtil.strToLong(v.et_num?.text.toString())

            if (buyCount <= 0L) {
                //购买数量不能小于1
                DialogUtil.showCustomSimpleDialog(mActivity!!, R.string.purchase_num_less_1)
                v.et_num?.setText("1")
                return@setOnClickListener
            }

            //加入购物车
            var isAdd = true
            // Cart entries are unique by productCode: an existing entry's buyCount is raised,
            // otherwise a copy is appended. Example: code X at 2 plus 3 gives 5.
            for (storeModel in mShoppingCartData) {
                if (storeModel.product.productCode == item.product.productCode) {
                    storeModel.buyCount += buyCount
                    isAdd = false
                    break
                }
            }
            if (isAdd) {
                mShoppingCartData.add(item.copy(buyCount = buyCount))
            }

            // Refreshes the fragment's bar so the badge, total and submit state match the new
            // cart.
            shoppingCartChange()

            bottomSheetDialog.cancel()
        }

        bottomSheetDialog.setContentView(v)
        bottomSheetDialog.show()
    }

    /**
     * 购物车弹窗
     */
    private fun showShoppingCartPop() {
        val bottomSheetDialog = BottomSheetDialog(mActivity!!)
        // Stored in a field so shoppingCartChangeDialog can update this open sheet.
        mShoppingCartView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_purchase_shopping_cart, null)
        // The adapter is given mShoppingCartData itself, so removals and selection flags show
        // after notifyDataSetChanged.
        val shoppingCartAdapter = ShoppingCartAdapter(mShoppingCartData, this@PurchaseFragment)
        mShoppingCartView?.rv_shopping_cart?.adapter = shoppingCartAdapter
        // Sets the sheet's totals and clears every isSelected flag, so the sheet opens with
        // nothing selected.
        shoppingCartChangeDialog()

        //全选
        mShoppingCartView?.tv_all?.setOnClickListener {
            for (storeModel in mShoppingCartData) {
                storeModel.isSelected = true
            }
            shoppingCartAdapter.notifyDataSetChanged()
        }

        //删除
        mShoppingCartView?.tv_delete?.setOnClickListener {
            // Deletion needs at least one selected item; otherwise a notice is shown and nothing
            // changes.
            var hasSelected = false
            for (storeModel in mShoppingCartData) {
                if (storeModel.isSelected) {
                    hasSelected = true
                }
            }
            if (!hasSelected) {
                DialogUtil.showCustomSimpleDialog(mActivity!!, "请选择要删除的商品")
                return@setOnClickListener
            }
            DialogUtil.showCustomSimpleDialog(
                mActivity!!, "温馨提示", "确定删除选中的商品吗？", "确定", "取消", false, {
                    // Removing through the iterator avoids changing the list inside a for-each
                    // loop over it.
                    val iterator = mShoppingCartData.iterator()
                    while (iterator.hasNext()) {
                        val obj = iterator.next()
                        if (obj.isSelected) {
                            iterator.remove()
                        }
                    }

                    // The recount also clears the remaining selections. An emptied cart closes the
                    // sheet, whose cancel listener then refreshes the fragment's bar.
                    shoppingCartChangeDialog()
                    if (mShoppingCartData.isEmpty()) {
                        bottomSheetDialog.cancel()
                    } else {
                        shoppingCartAdapter.notifyDataSetChanged()
                    }
                }
            )
        }

        // Tapping the bar inside the sheet closes it.
        mShoppingCartView?.layout_shopping_cart?.setOnClickListener {
            bottomSheetDialog.cancel()
        }

        mShoppingCartView?.tv_commit?.setOnClickListener {
            commit(mShoppingCartData)
            bottomSheetDialog.cancel()
        }

        // Any cancel() here (bar tap, submit, cart emptied by delete) runs this listener, so the
        // fragment's bar is refreshed whenever the sheet is cancelled.
        bottomSheetDialog.setOnCancelListener { shoppingCartChange() }
        bottomSheetDialog.setContentView(mShoppingCartView!!)
        bottomSheetDialog.show()
    }

    /**
     * 购物车内的商品数量、总金额变化
     */
    fun shoppingCartChangeDialog() {
        //购物车商品总数
        var count = 0L
        //购物车商品总金额
        var totalPrice = 0.0

        // Same calculation as shoppingCartChange, but written to the sheet's views. Example:
        // counts 2 at price 3.5 and 0 at price 1 give a count of 3 and a total of 8.0, because the
        // 0 is raised to 1.
        for (storeModel in mShoppingCartData) {
            //是否选中
            storeModel.isSelected = false
            if (storeModel.buyCount <= 0L) {
                storeModel.buyCount = 1L
            }
            count += storeModel.buyCount
            totalPrice += storeModel.buyCount * storeModel.product.price.toDouble()
        }

        mShoppingCartView?.tv_point?.text = "${count}"
        mShoppingCartView?.tv_total_price?.text = "${NumberUtil.limitDoubleTwo(totalPrice)}元"
        // An empty cart hides the badge, disables submit and makes the bar non-clickable.
        if (count <= 0L) {
            mShoppingCartView?.tv_point?.visibility = View.INVISIBLE
            mShoppingCartView?.tv_commit?.isEnabled = false
            mShoppingCartView?.layout_shopping_cart?.isClickable = false
            mShoppingCartView?.iv_shopping_cart?.setImageResource(R.drawable.icon_buy_cart_normal)
        } else {
            mShoppingCartView?.tv_point?.visibility = View.VISIBLE
            mShoppingCartView?.tv_commit?.isEnabled = true
            mShoppingCartView?.layout_shopping_cart?.isClickable = true
            mShoppingCartView?.iv_shopping_cart?.setImageResource(R.drawable.icon_buy_cart_selected)
        }
    }

    /**
     * 购物车商品数量、总金额变化
     */
    internal fun shoppingCartChange() {
        //购物车商品总数
        var count = 0L
        //购物车商品总金额
        var totalPrice = 0.0

        // Runs after every cart change. Like the sheet version it clears selection and raises
        // counts of zero or below to 1, so it changes the items as well as the views.
        for (storeModel in mShoppingCartData) {
            //是否选中
            storeModel.isSelected = false
            if (storeModel.buyCount <= 0L) {
                storeModel.buyCount = 1L
            }
            count += storeModel.buyCount
            totalPrice += storeModel.buyCount * storeModel.product.price.toDouble()
        }

        tv_point?.text = "$count"
        tv_total_price?.text = "${NumberUtil.limitDoubleTwo(totalPrice)}元"
        // With zero items, submit and the bar are disabled, so an empty cart cannot be opened or
        // submitted from the fragment.
        if (count <= 0L) {
            tv_point?.visibility = View.INVISIBLE
            tv_commit?.isEnabled = false
            layout_shopping_cart?.isClickable = false
            iv_shopping_cart?.setImageResource(R.drawable.icon_buy_cart_normal)
        } else {
            tv_point?.visibility = View.VISIBLE
            tv_commit?.isEnabled = true
            layout_shopping_cart?.isClickable = true
            iv_shopping_cart?.setImageResource(R.drawable.icon_buy_cart_selected)
        }
    }

    /**
     * Registration is needed for onEventBus to receive PURCHASE_SUCCESS.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            EventBusEvent.PURCHASE_SUCCESS -> { //清除购物车
                // A successful purchase empties the cart, and the refresh puts the bar in its
                // empty state.
                mShoppingCartData.clear()
                shoppingCartChange()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the cart unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_PURCHASE_SEARCH -> {
                //搜索结果
                val searchResultList: MutableList<StoreModel> = data?.getSerializableExtra("list") as MutableList<StoreModel>
                // An empty cart takes the results as they are.
                if (mShoppingCartData.isEmpty()) {
                    mShoppingCartData.addAll(searchResultList)
                } else {
                    //同一商品以搜索结果替换
                    for (storeModel in searchResultList) {
                        val iterator = mShoppingCartData.listIterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().product.productCode == storeModel.product.productCode) {
                                iterator.remove()
                            }
                        }
                        mShoppingCartData.add(storeModel)
                    }
                }

                shoppingCartChange()
            }
        }
    }

}
