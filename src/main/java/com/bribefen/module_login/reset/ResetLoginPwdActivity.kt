/*
 * Runs a standalone password-reset screen where the user types a phone number, gets an SMS code
 * and submits it with a new password. A send-code click asks the RegisterViewModel whether a
 * picture captcha is needed. The observer then either sends the SMS directly or starts the captcha
 * activity, whose OK result leads to the SMS send in onActivityResult. The phone field carries the
 * number from the click to whichever path sends the SMS. A successful reset sets RESULT_OK and
 * finishes. The back button finishes without setting any result.
 */
package com.bribefen.module_login.reset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.extension.toast
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.CountdownButton
import com.bribefen.module_login.R
import com.bribefen.module_login.register.RegisterViewModel

/**
 * @Description 修改登陆密码
 */
class ResetLoginPwdActivity : BaseMVVMActivity<RegisterViewModel>(), View.OnClickListener {

    /**
     * Set on each send-code click and read later by the direct-send branch and by
     * onActivityResult.
     */
    private var phone = ""

    override fun getViewModel(): RegisterViewModel {
        return RegisterViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_login_pwd
    }

    override fun initEventAndData() {
        // Gives the status bar a white background with dark text.
        mActivity.setStatusBarColor(R.color.white)
        mActivity.setStatusBarTextColorIsBlack(true)
        ViewUtil.viewBindOnClick(this, findViewById(R.id.btn_send_sms_code),
                findViewById(R.id.tv_confirm), findViewById(R.id.tv_back))
    }

    override fun initObserver() {
        // Answer to smsMakeCaptcha; it decides whether the SMS is sent now or after the captcha
        // screen.
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, { model ->
            // 105.101.201: send the SMS code directly, without a captcha
            if (model.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {
                mViewModel?.sendSmsCode(phone, "", "", "V_010202")
            } else {
                val bundle = Bundle()
                bundle.putSerializable("object", model.captchaCodeModel)
                // The request code pairs with the branch in onActivityResult that finishes the SMS
                // send.
                Router.navToActivityForResult("/module_business/activity/CaptchaActivity", mActivity, RequestCodeConstant.REQUEST_CODE_CAPTCHA, bundle)
            }
        })
        // Runs after the SMS is sent: shows the message and starts the send button's countdown.
        mViewModel?.mSmsSendMsgData?.observe(this, {
            toast(it)
            findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.startCountDown()
        })
        // Reset succeeded: the OK result lets the launching screen react before this one closes.
        mViewModel?.mFindLoginPwdData?.observe(this, {
            toast(it)
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onClick(v: View) {
        when (v) {
            findViewById<CountdownButton?>(R.id.btn_send_sms_code) -> {
                // Captured before validation; an empty field returns below, so no captcha request
                // is made.
                phone = findViewById<EditText>(R.id.et_phone).text.toString()
                if (ViewUtil.isTextViewEmptyToToast(mActivity, findViewById(R.id.et_phone))) {
                    return
                }
                mViewModel?.smsMakeCaptcha()
            }
            findViewById<TextView?>(R.id.tv_confirm) -> {
                confirm()
            }
            findViewById<TextView?>(R.id.tv_back) -> {
                finish()
            }
        }
    }

    private fun confirm() {
        val phone = findViewById<EditText?>(R.id.et_phone)?.text.toString().trim()
        val code = findViewById<EditText?>(R.id.et_sms_code)?.text.toString().trim()
        val pwd = findViewById<EditText?>(R.id.et_password)?.text.toString().trim()
        // An empty phone, password or code field stops the submission before findLoginPwd is
        // called.
        if (ViewUtil.isTextViewEmptyToToast(mActivity, findViewById(R.id.et_phone), findViewById(R.id.et_password), findViewById(R.id.et_sms_code))) {
            return
        }
        mViewModel?.findLoginPwd(phone, code, pwd)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed captcha activity returns here, so nothing is sent.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_CAPTCHA -> {
                val captchaCode = data?.getStringExtra("captcha_code")
                val captchaAnswer = data?.getStringExtra("captcha_answer")
                // Both captcha extras are required; if either is missing, no SMS is requested.
                if (captchaCode == null || captchaAnswer == null) return
                mViewModel?.sendSmsCode(phone, captchaCode, captchaAnswer, "V_010202")
            }
        }
    }

    override fun onDestroy() {
        // The countdown is ended before super.onDestroy so the button is still reachable through
        // findViewById.
        findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.endCountDown()
        super.onDestroy()
    }
}
