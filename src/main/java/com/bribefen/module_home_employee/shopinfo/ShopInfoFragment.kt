/*
 * Shows the current shop's name and business hours, read from ProjectUtil when the view is set up.
 * Tapping the share view opens the share QR code screen by its router path. The fragment uses a
 * plain BaseViewModel and observes nothing.
 */
package com.bribefen.module_home_employee.shopinfo

import android.view.View
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_shop_info.*

/**
 * 门店资料
 */
class ShopInfoFragment : BaseMVVMFragment<BaseViewModel>(), View.OnClickListener {

    override fun getViewModel(): BaseViewModel {

        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_info
    }

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "门店资料")

        ViewUtil.viewBindOnClick(this, tv_share)

        // These values are read once here and are not refreshed if the shop changes while this
        // screen stays open.
        tv_shop_name?.text = ProjectUtil.getShopName()

        tv_business_time?.text = ProjectUtil.getBusinessTime()
    }

    override fun initObserver() {

    }

    override fun onClick(view: View?) {

        when (view) {

            tv_share -> {

                Router.navToFragment("/module_home_employee/fragment/ShareQrCodeFragment")
            }
        }
    }
}
