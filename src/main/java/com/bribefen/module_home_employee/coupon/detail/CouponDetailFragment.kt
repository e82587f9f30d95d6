/*
 * Shows a coupon product passed as the "object" argument: its name, details and a full-width
 * image. Tapping buy opens CouponConfirmFragment with the same model under the same key, and that
 * screen reads it back there.
 */
package com.bribefen.module_home_employee.coupon.detail

import android.os.Bundle
import android.view.View

import com.frame.module_base.base.BaseFragment
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.InventedProductListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

import kotlinx.android.synthetic.main.fragment_coupon_detail.*

class CouponDetailFragment : BaseFragment(), View.OnClickListener {

    // Set once from the arguments and passed on unchanged to the confirm screen.
    private var mInventedProductListModel: InventedProductListModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "优惠券详情")
        ViewUtil.viewBindOnClick(
            this,
            tv_buy
        )
        // The product is expected under "object", the same key this screen uses when it forwards
        // to the confirm screen.
        mInventedProductListModel = arguments?.getSerializable("object") as InventedProductListModel
        tv_name?.text = mInventedProductListModel?.name
        tv_detail?.text = mInventedProductListModel?.details
        GlideUtil.loadImageView(mActivity, mInventedProductListModel?.picturePath, iv_coupon)

        // square image: height follows screen width
        iv_coupon?.layoutParams?.height = (DimensionUtil.getScreenWidth(mActivity))
    }

    override fun onClick(v: View?) {
        when (v) {

            tv_buy -> {
                val bundle = Bundle()
                // The key must stay "object" because CouponConfirmFragment reads the product from
                // it.
                bundle.putSerializable("object", mInventedProductListModel)
                Router.navToFragment("/module_home_employee/fragment/CouponConfirmFragment", bundle)
            }

        }
    }

}
