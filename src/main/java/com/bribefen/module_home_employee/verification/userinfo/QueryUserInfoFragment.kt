/*
 * A screen where staff look up a user by a typed or scanned phone/alias, and hand that user back
 * to the calling activity only when the account is marked as verified. The scan button opens the
 * QR scanner for a result. onActivityResult then copies the scanned text into the phone field
 * without querying, so the confirm button is still needed. Confirm rejects an empty field and
 * passes the trimmed text to the view model's getInfoByAlias. The answer arrives through the
 * observer registered in initObserver.
 */
package com.bribefen.module_home_employee.verification.userinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_query_user_info.*

class QueryUserInfoFragment : BaseMVVMFragment<QueryUserInfoViewModel>(), View.OnClickListener {
    override fun getViewModel(): QueryUserInfoViewModel = QueryUserInfoViewModel()

    override fun getLayoutId(): Int {
        return R.layout.fragment_query_user_info
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "用户信息")
        ViewUtil.viewBindOnClick(this, tv_scan_code, tv_confirm)
    }

    override fun initObserver() {
        mViewModel?.let {
            it.mUserInfoData.observe(this, Observer { model ->
                model?.let {
                    // Only real == "1" counts as verified. In that case the model is broadcast
                    // over EventBus under POST_USER_INFO, put in the result Intent under "object",
                    // and the screen finishes with RESULT_OK. Any other value keeps the screen
                    // open and shows a dialog.
                    if (model.real == "1") {
                        EventBusEvent.sendEventBus(EventBusEvent.POST_USER_INFO, model)
                        val intent = Intent()
                        intent.putExtra("object", model)
                        mActivity.setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        DialogUtil.showCustomSimpleDialog(mActivity, "该用户未实名")
                    }
                }
            })
        }
    }

    override fun onClick(v: View?) {
        if (v == tv_scan_code) {
            val bundle = Bundle()
            bundle.putInt("type", RequestCodeConstant.REQUEST_CODE_SCAN_INTEGRAL)
            Router.navToActivityForResult("/module_home_employee/activity/QrCodeScanActivity", mActivity, RequestCodeConstant.REQUEST_CODE_SCAN_INTEGRAL, bundle)
        } else if (v == tv_confirm) {
            confirm()
        }
    }

    private fun confirm() {
        // The trimmed text is read before the emptiness check, which shows its own toast and stops
        // the query.
        val phone = et_phone.text.toString().trim()
        if (ViewUtil.isTextViewEmptyToToast(mActivity, et_phone)) {
            return
        }
        getData(phone)
    }

    private fun getData(alias: String) {
        mViewModel?.getInfoByAlias(alias)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed scan returns here and leaves the field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == RequestCodeConstant.REQUEST_CODE_SCAN_INTEGRAL) {
            // The scanner returns its text under "qr_code_scan_result". If that extra is absent,
            // null is passed to setText.
            val scanResult = data?.getStringExtra("qr_code_scan_result")
            et_phone?.setText(scanResult)
        }
    }
}
