/*
 * Shows stock of one inventory kind in two linked panes: product types on the left, and on the
 * right the stock of the selected type under a row of category labels. initEventAndData reads the
 * "type" argument, wires both adapters and starts queryStore. initObserver keeps only items whose
 * product nature equals that type in mData, then builds the left titles and fills the right pane
 * for the first one. Picking a left title runs getRightListData then filtrateRightData, and both
 * read the shared mData.
 */
package com.bribefen.module_home_employee.inventory

import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DimensionUtil
import com.frame.module_business.model.homeemployee.InventoryTitleModel
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.purchase.PurchaseLeftAdapter
import com.bribefen.module_home_employee.purchase.PurchaseViewModel

class InventoryFragment : BaseMVVMFragment<PurchaseViewModel>() {

    override fun getViewModel(): PurchaseViewModel {
        return PurchaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_inventory
    }

    private var mType: String = ""
    /**
     * Holds only items of the current kind and is refilled on each query result; getRightListData
     * reads from it.
     */
    private var mData: MutableList<StoreModel> = mutableListOf()
    private lateinit var mLeftAdapter: PurchaseLeftAdapter
    private lateinit var mRightAdapter: InventoryRightAdapter

    override fun initEventAndData() {
        // Arguments must be present or !! throws. A missing "type" key falls back to the goods
        // kind, and an unknown value leaves the title unchanged.
        mType = arguments?.getString("type",StatusConstant.TYPE_INVENTORY_GOODS)!!
        when (mType) {
            StatusConstant.TYPE_INVENTORY_GOODS -> ViewUtil.setNavigationBarTitle(mActivity, "核销库存")
            StatusConstant.TYPE_INVENTORY_SAMPLE -> ViewUtil.setNavigationBarTitle(mActivity, "样品库存")
            StatusConstant.TYPE_INVENTORY_DEFECTIVE -> ViewUtil.setNavigationBarTitle(mActivity, "残次品库存")
        }

        mLeftAdapter = PurchaseLeftAdapter(mutableListOf())
        view!!.findViewById<RecyclerView>(R.id.rv_left)?.adapter = mLeftAdapter
        mLeftAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: InventoryTitleModel = adapter.getItem(position) as InventoryTitleModel
            when (view.id) {
                R.id.tv_title -> {
                    if (item.isChecked) return@setOnItemChildClickListener

                    // Keeps a single selection: every flag is cleared before this item is marked,
                    // and all rows are redrawn so the old highlight goes away.
                    adapter.data.forEach {
                        (it as InventoryTitleModel).isChecked = false
                    }
                    item.isChecked = true

                    adapter.notifyDataSetChanged()

                    val rightData: MutableList<StoreModel> = getRightListData(item.title)
                    this.filtrateRightData(rightData)
                }
            }
        }

        mRightAdapter = InventoryRightAdapter(mutableListOf(), mType)
        view!!.findViewById<RecyclerView>(R.id.rv_right)?.adapter = mRightAdapter
        mRightAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: StoreModel = adapter.getItem(position) as StoreModel
            when (view.id) {
                R.id.tv_buy -> {
                    var bundle = Bundle()
                    bundle.putSerializable("object", item)
                    // Passes the tapped StoreModel as a Serializable under "object". The button is
                    // shown only for sample stock, as set in InventoryRightAdapter.
                    Router.navToFragment(
                        "/module_home_employee/fragment/SampleScrapFragment",
                        bundle,
                    )
                }
            }
        }

        // The list on screen is built later in initObserver from mQueryStoreListData, not here.
        mViewModel?.queryStore("")
    }

    override fun initObserver() {
        mViewModel?.mQueryStoreListData?.observe(this, Observer { data ->
            data?.let {
                mData.clear()
                for (item in data) {
                    if (item.product.nature == mType) {
                        mData.add(item)
                    }
                }
                var labelList: MutableList<String> = mutableListOf()
                var titleList: MutableList<InventoryTitleModel> = mutableListOf()
                // Collects distinct typeName values in first-seen order, and only the first title
                // gets isChecked true. Example: types A, B, A yield title A (checked) and title B.
                for (item in mData) {
                    val type: String = item.product.typeName
                    if (!labelList.contains(type)) {
                        labelList.add(type)
                        titleList.add(if (titleList.isEmpty()) InventoryTitleModel(type, true) else InventoryTitleModel(type, false))
                    }
                }

                // When no item matches mType, neither adapter is touched, so earlier content stays
                // on screen.
                if (labelList.isNotEmpty()) {
                    val rightData: MutableList<StoreModel> = getRightListData(labelList[0])

                    mLeftAdapter.setNewData(titleList)
                    filtrateRightData(rightData)
                }
            }
        })
    }

    /**
     * Groups the items by product.category and adds one label per group after a leading "全部"
     * label, then shows every item in the right pane. mutableMapOf keeps insertion order, so "全部"
     * comes first and categories follow in first-seen order. Example: categories X, Y, X give the
     * labels 全部, X, Y and the list X, X, Y.
     */
    private fun filtrateRightData(rightList: MutableList<StoreModel>) {
        var rightData: MutableList<StoreModel> = mutableListOf()
        val resultMap: MutableMap<String, MutableList<StoreModel>> = mutableMapOf()
        // Seeded empty so that it becomes the first entry. It is filled only after the loop, once
        // rightData is complete, so it adds nothing to rightData in the loop.
        resultMap["全部"] = mutableListOf()
        for (item in rightList) {
            val value = item.product.category
            val valueList: MutableList<StoreModel> = mutableListOf()
            if (resultMap.containsKey(value)) {
                resultMap[value]?.add(item)
            } else {
                valueList.add(item)
                resultMap[value] = valueList
            }
        }

        view!!.findViewById<LinearLayout>(R.id.layout_label)?.removeAllViews()
        for (entry in resultMap.entries) {
            val key = entry.key
            val value = entry.value
            rightData.addAll(value)

            //动态添加标签到布局里
            val tvLabel = TextView(mActivity)
            tvLabel.text = key
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            tvLabel.setBackgroundResource(R.drawable.selector_gray_pink_solid_2dp)
            tvLabel.setTextColor(resources.getColorStateList(R.color.enabled_gray_red))
            tvLabel.setPadding(
                DimensionUtil.dp2px(mActivity, 7), DimensionUtil.dp2px(
                    mActivity,
                    5
                ), DimensionUtil.dp2px(mActivity, 7), DimensionUtil.dp2px(
                    mActivity,
                    5
                )
            )
            tvLabel.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val tvLabelLp: LinearLayout.LayoutParams =
                tvLabel.layoutParams as LinearLayout.LayoutParams
            tvLabelLp.setMargins(0, 0, DimensionUtil.dp2px(mActivity, 8), 0)

            // A disabled label marks the current filter, so "全部" starts selected. The selector
            // background and color list style each label by its enabled state.
            tvLabel.isEnabled = key != "全部"
            tvLabel.setOnClickListener {
                // value is the group list captured for this label. For "全部" it is the same list
                // object that gets filled at the end of this method, so it holds every item by the
                // time it is clicked.
                mRightAdapter.setNewData(value)
                view!!.findViewById<RecyclerView>(R.id.rv_right)?.scrollToPosition(0)

                val labelCount =
                    view!!.findViewById<LinearLayout>(R.id.layout_label)?.childCount
                // Re-enabling every label and then disabling this one keeps exactly one label in
                // the selected state.
                for (i in 0 until labelCount!!) {
                    view!!.findViewById<LinearLayout>(R.id.layout_label)?.getChildAt(i)?.isEnabled = true
                }
                tvLabel.isEnabled = false
            }
            view!!.findViewById<LinearLayout>(R.id.layout_label)?.addView(tvLabel)
        }

        // Fills the "全部" list in place once all groups are known, so the click handler captured
        // above sees the full list.
        resultMap["全部"]?.addAll(rightData)

        mRightAdapter.setNewData(rightData)
        view!!.findViewById<RecyclerView>(R.id.rv_right)?.scrollToPosition(0)
    }

    /**
     * Scans mData in order and returns the items whose product.typeName equals currentTitle; a
     * title with no match gives an empty list.
     */
    private fun getRightListData(currentTitle: String): MutableList<StoreModel> {
        var rightData: MutableList<StoreModel> = mutableListOf()

        for (item in mData) {
            val type: String = item.product.typeName
            if (type == currentTitle) {
                rightData.add(item)
            }
        }

        return rightData
    }
}
