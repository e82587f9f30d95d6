/*
 * Shows the shop-manager approval menu as a fixed list of InventoryMenuModel entries. It currently
 * has a single purchase-approval entry that pairs a bundle, a label and a route path. The list is
 * built once in initEventAndData and handed to InventoryMenuAdapter. The plain BaseViewModel
 * carries no data for this screen.
 */
package com.bribefen.module_home_employee.examine

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_business.model.homeemployee.InventoryMenuModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.inventory.InventoryMenuAdapter

class ShopManagerExamineFragment : BaseMVVMFragment<BaseViewModel>() {

    private var mAdapter: InventoryMenuAdapter? = null

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "店长审批")

        val data = ArrayList<InventoryMenuModel>()
        // The "type" value travels in the bundle stored with the route path, so the target
        // fragment receives it along with the navigation.
        val purchaseExamineBundle = Bundle()
        purchaseExamineBundle.putString("type", "type_purchase_examine")
        val purchaseExamineModel = InventoryMenuModel(purchaseExamineBundle, "采购审批", "/module_home_employee/fragment/PurchaseRecordFragment")
        data.add(purchaseExamineModel)

        mAdapter = InventoryMenuAdapter(data)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    /**
     * The menu is static, so there is no LiveData to observe.
     */
    override fun initObserver() {

    }

}
