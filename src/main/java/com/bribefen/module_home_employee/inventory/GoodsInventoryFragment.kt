/*
 * Shows the employee inventory menu as four fixed InventoryMenuModel rows, rendered by
 * InventoryMenuAdapter in the layout's recyclerView. The first three rows open InventoryFragment
 * and differ only in the "type" argument they carry, which that fragment reads to set its title
 * and filter its stock. The fourth row opens SampleScrapRecordFragment with an empty Bundle.
 * Navigation happens in the adapter's row click, not here, and no observers are needed.
 */
package com.bribefen.module_home_employee.inventory

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.model.homeemployee.InventoryMenuModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class GoodsInventoryFragment : BaseMVVMFragment<BaseViewModel>() {

    private var mAdapter: InventoryMenuAdapter? = null

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "商品库存")

        val mData: MutableList<InventoryMenuModel> = ArrayList()
        var bundle = Bundle()
        bundle.putString("type",StatusConstant.TYPE_INVENTORY_GOODS)
        mData.add(
            InventoryMenuModel(
                bundle,
                "核销库存",
                "/module_home_employee/fragment/InventoryFragment",
            )
        )
        // A fresh Bundle is needed for each row because each model keeps the Bundle it was given;
        // reusing one would leave every row carrying the last "type" put into it.
        bundle = Bundle()
        bundle.putString("type",StatusConstant.TYPE_INVENTORY_SAMPLE)
        mData.add(
            InventoryMenuModel(
                bundle,
                "样品库存",
                "/module_home_employee/fragment/InventoryFragment"
            )
        )
        bundle = Bundle()
        bundle.putString("type",StatusConstant.TYPE_INVENTORY_DEFECTIVE)
        mData.add(
            InventoryMenuModel(
                bundle,
                "残次品库存",
                "/module_home_employee/fragment/InventoryFragment",
                )
        )
        mData.add(
            InventoryMenuModel(
                Bundle(),
                "样品作废记录",
                "/module_home_employee/fragment/SampleScrapRecordFragment",
            )
        )

        mAdapter = InventoryMenuAdapter(mData)
        // The !! throws if the fragment has no view yet; the safe call only skips setting the
        // adapter when the layout lacks recyclerView.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    override fun initObserver() {

    }
}
