/*
 * Shows a checkout screen for the products passed in as the "list" argument, totals their prices
 * and lets the clerk pick one discount mode: points, a coupon or none. Choosing a buyer on the
 * user-info screen makes the view model query the buyer's balance and coupon count, and the
 * observers then enable or disable the points and coupon options. Settlement confirms at once with
 * "0" when points cover the total; otherwise it opens a QR scan, and the scanned value becomes the
 * dynamic id sent to confirmSale. The listeners, observers and result handling all share
 * totalPrice, integral, mCouponModel and buyerId.
 */
package com.bribefen.module_home_employee.verification.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GsonUtils
import com.frame.module_base.util.NumberUtil.limitDoubleTwo
import com.frame.module_business.model.homeemployee.CouponModel
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.verification.VerificationAdapter
import kotlinx.android.synthetic.main.fragment_verification_confirm.*

/**
 * 核销确认 页面
 */
class VerificationConfirmFragment : BaseMVVMFragment<VerificationConfirmViewModel>(), View.OnClickListener {

    // Every payable amount and discount shown on the screen is derived from this sum, which is
    // computed once in initEventAndData.
    private var totalPrice = 0.0 //总价
    private var totalPointPrice = 0.0  //总积分价
    // Stays 0.0 until mAvailableBalData delivers a value, so the points option deducts nothing
    // before a buyer is chosen.
    private var integral = 0.0  //当前人积分
    private var dataList = mutableListOf<ProductModel>() //商品列表
    private var mLoginModel: LoginModel? = null  //用户
    private var mCouponModel: CouponModel? = null  //优惠券
    // Points divided by this give money: with a ratio of 20, 120 points make 6.0.
    private var integralRatio = 1.0 //积分兑换价格的比例, 例如， 120积分 = 6元，比例就是20
    // Stays "0" until a buyer is chosen, and is passed to the balance query, the coupon query and
    // confirmSale.
    private var buyerId = "0" //买家ID

    override fun getViewModel(): VerificationConfirmViewModel {
        return VerificationConfirmViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_verification_confirm
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "核销确认")

        ViewUtil.viewBindOnClick(this, tv_select_coupon, layout_user_info, tv_settlement)

        //软键盘弹出时平移页面
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Set here, before any listener or observer divides by it.
        integralRatio = StatusConstant.INTEGRAL_RATIO

        // Precondition: the "list" argument must be present, because the non-null cast throws
        // without it.
        dataList = arguments?.getSerializable("list") as MutableList<ProductModel>
        val adapter = VerificationAdapter(dataList, VerificationAdapter.THEME_CONFIRM)
        recyclerView?.adapter = adapter

        // Example: prices of 10.0 and 5.5 give a totalPrice of 15.5; totalPointPrice is summed the
        // same way and is used only in the balance check.
        for (item in dataList) {
            totalPrice += item.price
            totalPointPrice += item.pointPrice
        }
        tv_total_price?.text = "${limitDoubleTwo(totalPrice)}元" //总价

        //积分单选的监听
        rb_use_integral?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //每人只能选择其中一个
                rb_use_coupon?.isChecked = false
                // The three buttons are kept exclusive by hand, and each listener acts only when
                // its button becomes checked.
                rb_not_use?.isChecked = false

                // Example: totalPrice 15.5, integral 200 and ratio 20 give a deduction of 10.0, a
                // payable of 5.5 and a discount of 10.0. The clamp keeps the discount from
                // exceeding the total.
                var payablePrice = totalPrice - (integral / integralRatio)
                if (payablePrice <= 0) {
                    payablePrice = 0.0
                }
                tv_total_price?.text = "${limitDoubleTwo(payablePrice)}元"  //积分抵扣后总价
                tv_discount_price?.text = "优惠${limitDoubleTwo(totalPrice - payablePrice)}元"
            }
        }
        //使用优惠劵的监听
        rb_use_coupon?.setOnCheckedChangeListener { buttonView, isChecked ->
            tv_select_coupon?.isEnabled = isChecked
            // The coupon picker button is enabled only while coupon mode is checked.
            if (isChecked) {
                //每人只能选择其中一个
                rb_use_integral?.isChecked = false
                rb_not_use?.isChecked = false
                // With no coupon picked yet, the full price is shown and settlement later asks for
                // a coupon.
                if (mCouponModel == null) {
                    //使用优惠劵时，没有选择优惠劵
                    tv_total_price?.text = "${limitDoubleTwo(totalPrice)}元"
                    tv_discount_price?.text = "优惠0.00元"
                } else {
                    //使用优惠劵时，选择了优惠劵
                    var payablePrice = totalPrice - mCouponModel?.usedAmt!!
                    // Same clamp as for points: a coupon worth more than the total shows 0
                    // payable.
                    if (payablePrice <= 0) {
                        payablePrice = 0.0
                    }
                    tv_total_price?.text = "${limitDoubleTwo(payablePrice)}元"  //优惠券抵扣后总价
                    tv_discount_price?.text = "优惠${limitDoubleTwo(totalPrice - payablePrice)}元"
                }
            }
        }
        //不使用的监听
        rb_not_use?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //每人只能选择其中一个
                rb_use_integral?.isChecked = false
                rb_use_coupon?.isChecked = false

                // Restores the undiscounted total.
                tv_total_price?.text = "${limitDoubleTwo(totalPrice)}元"
                tv_discount_price?.text = "优惠0.00元"
            }
        }
    }

    override fun initObserver() {
        mViewModel?.mAvailableBalData?.observe(this, {
            if (it != null) {
                tv_integral?.text = it
                integral = it.toDouble()
                // Compares the money value of the points with totalPointPrice, not with
                // totalPrice. Example: 100 points at ratio 20 give 5.0, so a totalPointPrice of
                // 6.0 disables points. Checking the button below fires the points listener, which
                // recomputes the totals.
                if ((integral / integralRatio) < totalPointPrice) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "积分不足，不可使用")
                    rb_use_integral?.isChecked = false
                    rb_use_integral?.isEnabled = false

                } else {
                    //积分够时，直接选中抵扣
                    rb_use_integral?.isChecked = true
                    rb_use_integral?.isEnabled = true

                }
            }
        })

        mViewModel?.mCouponNumData?.observe(this, {
            if (it != null) {
                tv_coupon?.text = "可用${it.notUsedNum}张"
                // With no unused coupons, coupon mode is turned off and locked.
                if (it.notUsedNum <= 0) {
                    rb_use_coupon?.isChecked = false
                    rb_use_coupon?.isEnabled = false
                }
            }
        })

        mViewModel?.mConfirmSaleData?.observe(this, {
            // The event is sent before the result is inspected, so it goes out on both branches.
            EventBusEvent.sendEventBus(EventBusEvent.VERIFICATION_SUCCESS)
            if (it?.orderStatus == "CREATED") {
                //CREATED 有效订单编号，跳转到待支付页面
                val bundle = Bundle()
                bundle.putString("order_code", it?.masterOrderCode)
                Router.navToFragment("/module_home_employee/fragment/PayStatusFragment", bundle)
                finish()
            } else {
                //无效订单编号，直接提示失败信息
                DialogUtil.showCustomSimpleDialog(mActivity, it?.statusDesc) {
                    finish()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            layout_user_info -> {
                // The chosen buyer comes back through onActivityResult under
                // REQUEST_CODE_QUERY_USER_INFO.
                Router.navToFragmentForResult("/module_home_employee/fragment/QueryUserInfoFragment", mActivity, RequestCodeConstant.REQUEST_CODE_QUERY_USER_INFO)
            }
            tv_select_coupon -> {
                //查询可用优惠券
                val bundle = Bundle()
                // uid is null until a buyer has been chosen.
                bundle.putString("uid", mLoginModel?.uid)
                bundle.putDouble("price", totalPrice)
                Router.navToFragmentForResult("/module_home_employee/fragment/CouponUseFragment", mActivity, RequestCodeConstant.REQUEST_CODE_USE_COUPON, bundle)
            }
            tv_settlement -> {
                // When points cover the whole total, no payment code is needed and "0" is sent as
                // the dynamic id. Example: 400 points at ratio 20 give 20.0, which is at least
                // 15.5.
                if (rb_use_integral.isChecked && (integral / integralRatio) >= totalPrice) {
                    confirmSale("0")
                    return
                }
                if (rb_use_coupon.isChecked && mCouponModel == null) {
                    DialogUtil.showCustomSimpleDialog(mActivity, "请选择优惠券")
                    return
                }
                val bundle = Bundle()
                bundle.putInt("type", RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE)
                // The scanned code returns through onActivityResult under the same request code.
                Router.navToActivityForResult("/module_home_employee/activity/QrCodeScanActivity", mActivity, RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE, bundle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE -> {
                //二维码扫描后的结果
                val dynamicId = data?.getStringExtra("qr_code_scan_result")
                // A missing scan result does not confirm the sale.
                if (dynamicId != null) {
                    confirmSale(dynamicId)
                }
            }
            RequestCodeConstant.REQUEST_CODE_QUERY_USER_INFO -> {
                //用户信息查询后的结果
                mLoginModel = data?.getSerializableExtra("object") as LoginModel
                buyerId = mLoginModel?.uid.toString()
                mViewModel?.getAvailableBal(buyerId)  //买家账户余额查询
                mViewModel?.queryCouponNum(buyerId, totalPrice)  //查询优惠券数目

                tv_user_info?.text = mLoginModel?.alias

                // The discount section is shown only once a buyer is known.
                layout_discounts?.visibility = View.VISIBLE
                tv_discounts?.visibility = View.VISIBLE
            }
            RequestCodeConstant.REQUEST_CODE_USE_COUPON -> {
                //选择优惠券的结果
                mCouponModel = data?.getSerializableExtra("object") as CouponModel
                tv_coupon?.setTextColor(ContextCompat.getColor(mActivity, R.color.black))
                // Otherwise the label reads as the threshold and the reduction, for example
                // 100.00-20.00元.
                if (mCouponModel != null && mCouponModel?.withAmt == 0.0) {
                    //withAmt为0时，只显示减免金额
                    tv_coupon?.text = "-${limitDoubleTwo(mCouponModel?.usedAmt!!)}元"
                } else {
                    tv_coupon?.text = "${limitDoubleTwo(mCouponModel?.withAmt!!)}-${limitDoubleTwo(mCouponModel?.usedAmt!!)}元"
                }
                // The totals are recomputed here because the coupon listener runs only when its
                // check state changes. Example: totalPrice 15.5 and usedAmt 20 give -4.5, which is
                // clamped to 0, so the discount is 15.5.
                var payablePrice = totalPrice - mCouponModel?.usedAmt!!
                if (payablePrice <= 0) {
                    payablePrice = 0.0
                }
                tv_total_price?.text = "${limitDoubleTwo(payablePrice)}元"
                tv_discount_price?.text = "优惠${limitDoubleTwo(totalPrice - payablePrice)}元"
            }
        }
    }

    /**
     * 核销确认
     *
     * @param dynamicId 动态口令
     */
    private fun confirmSale(dynamicId: String?) {
        // The whole product list is sent as JSON goods info.
        val goodsInfo = GsonUtils.toJson(dataList)
        var couponId = ""
        if (rb_use_coupon.isChecked) {
            // A coupon is non-null here on the scan path, because settlement refuses coupon mode
            // without one. On the points-only path coupon mode is unchecked.
            couponId = mCouponModel!!.id
        }
        // A null dynamic id is sent as an empty string, and the remark is the text of et_remark.
        mViewModel?.confirmSale(buyerId, rb_use_integral.isChecked, goodsInfo, dynamicId ?: "", et_remark.text.toString(), couponId)
    }

}
