/*
 * Builds the after-sale entry screen. It sets the bar title and a right-hand "售后记录" action that
 * routes to AfterSaleRecordFragment. It then fills the layout's RecyclerView with two
 * InventoryMenuModel options, each pairing an empty Bundle, a label and a fragment route, and
 * shows them through InventoryMenuAdapter. It also listens on EventBus: a POST_USER_INFO event
 * carrying a LoginModel opens VerificationActivity with that model and the type "afterSale".
 */
package com.bribefen.module_home_employee.aftersale

import android.os.Bundle
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.common.EventBusEvent
import com.frame.module_business.model.homeemployee.InventoryMenuModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.inventory.InventoryMenuAdapter
import kotlinx.android.synthetic.main.fragment_recyclerview.*

/**
 *
 * 售后
 * */
class AfterSaleFragment : BaseMVVMFragment<BaseViewModel>() {
    private lateinit var mAdapter: InventoryMenuAdapter
    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "售后服务")

        ViewUtil.setNavigationBarRightClickListener(mActivity, "售后记录", {
            Router.navToFragment("/module_home_employee/fragment/AfterSaleRecordFragment")
        })
        // Each option holds an empty Bundle, so the target fragment receives no extra arguments
        // from this screen.
        val menuList = ArrayList<InventoryMenuModel>()
        menuList.add(InventoryMenuModel(Bundle(), "包装完好", "/module_home_employee/fragment/QueryUserInfoFragment"))
        menuList.add(InventoryMenuModel(Bundle(), "拆封/包装损坏/产品损坏", "/module_home_employee/fragment/QueryOrderFragment"))
        mAdapter = InventoryMenuAdapter(menuList)
        recyclerView?.adapter = mAdapter
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            // user info query result
            EventBusEvent.POST_USER_INFO -> {
                // The cast requires the event data to be a LoginModel; any other payload throws
                // ClassCastException here.
                val loginModel = event?.data as LoginModel

                val bundle = Bundle()
                bundle.putString("type", "afterSale")
                // Hands the whole user model to the verification activity under the "LoginModel"
                // key, next to the flow tag "type".
                bundle.putSerializable("LoginModel", loginModel)

                Router.navToActivity("/module_home_employee/activity/VerificationActivity", bundle)
            }
        }
    }

    override fun initObserver() {
    }

    // onEventBus above receives POST_USER_INFO only because this returns true.
    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
