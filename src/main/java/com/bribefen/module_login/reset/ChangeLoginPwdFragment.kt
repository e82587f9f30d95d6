/*
 * Runs a password-change screen inside a fragment: the user asks for an SMS code for the phone
 * number shown, then submits that code with a new password. A send-code click asks the
 * RegisterViewModel whether a picture captcha is needed. Its observer then either sends the SMS at
 * once or opens the captcha screen for a result, and onActivityResult sends the SMS with the
 * captcha that comes back. Both sending paths use the number saved in phone at click time. A
 * successful change sets RESULT_OK on the host activity and calls finish.
 */
package com.bribefen.module_login.reset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.toast
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.frame.module_business.widget.CountdownButton
import com.bribefen.module_login.R
import com.bribefen.module_login.register.RegisterViewModel

class ChangeLoginPwdFragment : BaseMVVMFragment<RegisterViewModel>(), View.OnClickListener {

    /**
     * Number saved at the last send-code click and read later by both SMS-sending paths; it stays
     * empty until that click happens.
     */
    private var phone = ""

    override fun getViewModel(): RegisterViewModel {
        return RegisterViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_login_pwd
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "修改登录密码")
        ViewUtil.viewBindOnClick(this, requireView().findViewById(R.id.btn_send_sms_code),
                requireView().findViewById(R.id.tv_confirm))
        // The phone field is locked and filled from ProjectUtil.getAlias(), so the user cannot
        // change which number gets the code.
        requireView().findViewById<EditText?>(R.id.et_phone)?.isEnabled = false
        requireView().findViewById<EditText?>(R.id.et_phone)?.setText(ProjectUtil.getAlias())
    }

    override fun initObserver() {
        // Answer to smsMakeCaptcha; it decides whether the SMS goes out now or only after the
        // captcha screen returns.
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, { model ->
            // 105.101.201: send the SMS code directly, without a captcha
            if (model.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {
                mViewModel?.sendSmsCode(phone, "", "", "V_010202")
            } else {
                val bundle = Bundle()
                bundle.putSerializable("object", model.captchaCodeModel)
                // The request code must match the branch in onActivityResult that sends the SMS with
                // the captcha answer.
                Router.navToActivityForResult("/module_business/activity/CaptchaActivity", mActivity, RequestCodeConstant.REQUEST_CODE_CAPTCHA, bundle)
            }
        })
        // Runs once the SMS is sent: shows the server message and starts the countdown on the send
        // button.
        mViewModel?.mSmsSendMsgData?.observe(this, {
            toast(it)
            requireView().findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.startCountDown()
        })
        // Password changed: the host activity's result is set to OK before finishing, so whoever
        // started it can react.
        mViewModel?.mFindLoginPwdData?.observe(this, {
            toast(it)
            mActivity.setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onClick(v: View) {
        // The clicked view is matched by identity against a fresh findViewById lookup for each id.
        when (v) {
            requireView().findViewById<CountdownButton?>(R.id.btn_send_sms_code) -> {
                // The number is stored before the empty check; an empty field returns here, so no
                // captcha request is made.
                phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                if (ViewUtil.isTextViewEmptyToToast(mActivity, requireView().findViewById(R.id.et_phone))) {
                    return
                }
                mViewModel?.smsMakeCaptcha()
            }
            requireView().findViewById<TextView?>(R.id.tv_confirm) -> {
                confirm()
            }
        }
    }

    private fun confirm() {
        val phone = requireView().findViewById<EditText?>(R.id.et_phone)?.text.toString().trim()
        val code = requireView().findViewById<EditText?>(R.id.et_sms_code)?.text.toString().trim()
        val pwd = requireView().findViewById<EditText?>(R.id.et_password)?.text.toString().trim()
        // An empty value in any of the three fields stops the submission before findLoginPwd is
        // called.
        if (ViewUtil.isTextViewEmptyToToast(mActivity, requireView().findViewById(R.id.et_phone), requireView().findViewById(R.id.et_password), requireView().findViewById(R.id.et_sms_code))) {
            return
        }
        mViewModel?.findLoginPwd(phone, code, pwd)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed captcha screen returns here, so closing it sends no SMS.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_CAPTCHA -> {
                val captchaCode = data?.getStringExtra("captcha_code")
                val captchaAnswer = data?.getStringExtra("captcha_answer")
                // Both extras must be present; if either is missing, no SMS is requested.
                if (captchaCode == null || captchaAnswer == null) return
                mViewModel?.sendSmsCode(phone, captchaCode, captchaAnswer, "V_010202")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the send button's countdown when the fragment's view is torn down.
        requireView().findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.endCountDown()
    }
}
