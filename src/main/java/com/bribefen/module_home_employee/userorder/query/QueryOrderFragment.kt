/*
 * Collects a phone number and an SMS code, then opens the order list for them. Sending the code
 * takes two steps. The send click first asks for a captcha. If the response code says no image
 * captcha is needed, the SMS goes out at once; otherwise the captcha activity opens for a result,
 * and onActivityResult sends the SMS with the returned code and answer. A successful send shows
 * the server message and starts the button countdown.
 */
package com.bribefen.module_home_employee.userorder.query

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.toast
import com.frame.module_business.model.login.CaptchaCodeParentModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_query_order.*

class QueryOrderFragment : BaseMVVMFragment<QueryOrderViewModel>(), View.OnClickListener {

    // Holds the number captured at the send click; the captcha observer and onActivityResult both
    // reuse it, so it must be set before smsMakeCaptcha runs.
    private var phone = ""

    override fun getViewModel(): QueryOrderViewModel {
        return QueryOrderViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_query_order
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "用户订单查询")
        ViewUtil.viewBindOnClick(this, btn_send_sms_code, tv_confirm)
    }

    override fun initObserver() {
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, Observer<CaptchaCodeParentModel> {
            if (it.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {
                // Empty captcha and answer are sent when no image captcha applies; passing true
                // puts the number under the phone key, not alias.
                mViewModel?.sendSmsCode(phone, "", "", "V_010101", true)
            } else {
                val bundle = Bundle()
                bundle.putSerializable("object", it.captchaCodeModel)
                Router.navToActivityForResult(
                        "/module_business/activity/CaptchaActivity",
                        mActivity,
                        RequestCodeConstant.REQUEST_CODE_CAPTCHA,
                        bundle
                )
            }
        })
        mViewModel?.mSmsSendMsgData?.observe(this, Observer<String> {
            toast(it)
            btn_send_sms_code?.startCountDown()
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_send_sms_code -> {
                // The number is stored before the empty check, so an empty entry is recorded but
                // no request is made.
                phone = et_phone.text.toString()
                if (ViewUtil.isTextViewEmptyToToast(mActivity, et_phone)) {
                    return
                }
                mViewModel?.smsMakeCaptcha()
            }
            tv_confirm -> {
                if (ViewUtil.isTextViewEmptyToToast(mActivity, et_phone, et_code)) {
                    return
                }
                val bundle = Bundle()
                // Confirm reads the fields directly instead of the stored phone, so the number
                // passed on can differ from the one the code was sent to.
                bundle.putString("phone", et_phone.text.toString())
                bundle.putString("smsCode", et_code.text.toString())
                Router.navToFragment("/module_home_employee/fragment/UserOrderListFragment", bundle)
            }
        }
    }

    /**
     * 接收图形验证码页面的回调
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled captcha screen returns a result other than RESULT_OK, and the SMS is then
        // not sent.
        if (resultCode != Activity.RESULT_OK)
            return

        if (requestCode == RequestCodeConstant.REQUEST_CODE_CAPTCHA) {
            val captchaCode = data?.getStringExtra("captcha_code")
            val captchaAnswer = data?.getStringExtra("captcha_answer")
            // Both extras must be present; if either is missing nothing is sent.
            if (captchaCode != null && captchaAnswer != null) {
                mViewModel?.sendSmsCode(phone, captchaCode, captchaAnswer, "V_010101", true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown when the view is torn down; the ?. skips the call when the synthetic
        // view is already null.
        btn_send_sms_code?.endCountDown()
    }
}
