/*
 * Confirms the sale of one coupon product to a chosen buyer. initEventAndData fills the screen
 * from the "object" argument. Tapping the user row opens a user query screen, and its result
 * stores the buyer. Commit is refused until a buyer exists; otherwise it opens a QR scanner, and
 * the scanned code triggers CouponConfirmViewModel.virGoodsSale. Each message the view model posts
 * is shown in a dialog that closes the screen.
 */
package com.bribefen.module_home_employee.coupon.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.GsonUtils
import com.frame.module_business.event.GoodsSaleEvent
import com.frame.module_business.model.homeemployee.InventedProductListModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

import kotlinx.android.synthetic.main.fragment_coupon_confirm.*

import java.util.ArrayList

class CouponConfirmFragment : BaseMVVMFragment<CouponConfirmViewModel>(), View.OnClickListener {

    /**
     * Product being sold, read from the arguments. Its id becomes the single goods entry in the
     * sale request.
     */
    private var mInventedProductListModel: InventedProductListModel? = null

    /**
     * Buyer picked on the user query screen. It stays null until that result arrives, and commit
     * is blocked while it is null.
     */
    private var mLoginModel: LoginModel? = null

    override fun getViewModel(): CouponConfirmViewModel {
        return CouponConfirmViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_confirm
    }

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "核销确认")
        ViewUtil.viewBindOnClick(
            this,
            layout_user_info,
            tv_commit
        )

        // The detail screen's buy button puts the model under this same "object" key.
        mInventedProductListModel = arguments?.getSerializable("object") as InventedProductListModel

        tv_name?.text = mInventedProductListModel?.name
        // Unit price and total show the same value because the sale always covers one item
        // (quantity "1").
        tv_price?.text = "${mInventedProductListModel?.price}元"
        tv_total_price?.text = "${mInventedProductListModel?.price}元"

        GlideUtil.loadRoundImageView(mActivity, mInventedProductListModel?.picturePath, iv_coupon, 4)

    }

    override fun initObserver() {

        // virGoodsSale posts the server's response message here. Closing the dialog calls
        // finish(), so each successful sale ends this screen.
        mViewModel?.mConfirmSaleData?.observe(this, Observer {
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })

    }

    override fun onClick(v: View?) {
        when (v) {
            layout_user_info -> {
                // The chosen user comes back through onActivityResult under
                // REQUEST_CODE_QUERY_USER_INFO.
                Router.navToFragmentForResult("/module_home_employee/fragment/QueryUserInfoFragment", mActivity, RequestCodeConstant.REQUEST_CODE_QUERY_USER_INFO)
            }

            tv_commit -> {

                // A scan result is submitted as soon as it arrives, so a buyer id must already
                // exist before the scanner opens.
                if (mLoginModel == null) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "请选择用户信息")
                    return
                }

                val bundle = Bundle()
                // The scanner receives its request code as the "type" extra, which tells it what
                // kind of code is being scanned.
                bundle.putInt("type", RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE)
                Router.navToActivityForResult(
                    "/module_home_employee/activity/QrCodeScanActivity",
                    mActivity,
                    RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE,
                    bundle
                )

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both request codes, so a previously chosen buyer is
        // kept.
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {

            // QR code scanned: submit the sale
            RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE -> {
                val dynamicId: String? = data?.getStringExtra("qr_code_scan_result")
                // Nothing is submitted if the scanner returns no result string.
                dynamicId?.let {
                    val list = ArrayList<GoodsSaleEvent>()
                    // The goods list holds exactly one entry, this product with quantity "1", and
                    // is sent as a JSON string.
                    list.add(GoodsSaleEvent(mInventedProductListModel!!.id, "1"))
                    val goods = GsonUtils.toJson(list)
                    mViewModel?.virGoodsSale(mLoginModel!!.uid, goods, dynamicId, et_remark.text.toString())
                }

            }

            // user selected
            RequestCodeConstant.REQUEST_CODE_QUERY_USER_INFO -> {
                // Replaces any earlier buyer; the label shows the buyer's alias.
                mLoginModel = data?.getSerializableExtra("object") as LoginModel
                tv_user_info?.text = mLoginModel?.alias
            }

        }
    }

}
