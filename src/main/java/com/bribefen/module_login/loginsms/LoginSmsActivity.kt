/*
 * Collects an SMS verification code for a phone number supplied by the launching screen and
 * returns it as the activity result. Tapping send asks the view model for a captcha first. Its
 * observer then either sends the SMS at once or opens a captcha screen, whose result comes back
 * through onActivityResult and triggers the send with the solved captcha. A send response starts
 * the countdown on the button. Confirming puts the typed code in the result under "smsCode" and
 * finishes.
 */
package com.bribefen.module_login.loginsms

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.extension.toast
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_business.model.login.CaptchaCodeParentModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.CountdownButton
import com.bribefen.module_login.R
import com.bribefen.module_login.register.RegisterViewModel

class LoginSmsActivity : BaseMVVMActivity<RegisterViewModel>(), View.OnClickListener {

    /**
     * Filled once from the launching intent's "bundle" extra and used unchanged by both send
     * paths; nothing on this screen edits it.
     */
    private var phone = ""

    /**
     * Returns a new RegisterViewModel, so this screen reuses the same captcha and send calls as
     * registration.
     */
    override fun getViewModel(): RegisterViewModel? = RegisterViewModel()

    override fun getLayoutId(): Int = R.layout.activity_login_sms

    override fun initEventAndData() {
        this.mActivity.setStatusBarColor(R.color.white)
        this.mActivity.setStatusBarTextColorIsBlack(true)

        // Routes taps on these three views to onClick, which tells them apart by comparing the
        // tapped view with fresh findViewById results.
        ViewUtil.viewBindOnClick(
            this,
            findViewById(R.id.btn_send_sms_code),
            findViewById(R.id.tv_confirm),
            findViewById(R.id.tv_back)
        )

        val bundle = intent.getBundleExtra("bundle")
        phone = bundle?.getString("phone").toString()

    }

    override fun initObserver() {
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, object : Observer<CaptchaCodeParentModel>{
            override fun onChanged(model: CaptchaCodeParentModel) {
                if (model.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {//无需图形验证码，直接发送短信验证码
                    // No isPhone argument is passed, so sendSmsCode puts the number under "alias"
                    // rather than "phone".
                    mViewModel?.sendSmsCode(phone, "", "", "V_010201")
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("object", model.captchaCodeModel)
                    // The request code must match the branch in onActivityResult that resends with
                    // the solved captcha.
                    Router.navToActivityForResult(
                        "/module_business/activity/CaptchaActivity",
                        mActivity,
                        RequestCodeConstant.REQUEST_CODE_CAPTCHA,
                        bundle
                    )
                }
            }
        })


        // Receives the send response message; the countdown starts only when this arrives, not
        // when the button is tapped.
        mViewModel?.mSmsSendMsgData?.observe(this, object : Observer<String>{
            override fun onChanged(s: String) {
                this@LoginSmsActivity.toast(s)
                findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.startCountDown()
            }
        })
    }



    override fun onClick(v: View) {
        // A tap on any view other than these three matches no branch and does nothing.
        if (v == findViewById<CountdownButton?>(R.id.btn_send_sms_code)) {
            mViewModel?.smsMakeCaptcha()
        } else if (v == findViewById<TextView?>(R.id.tv_confirm)) {
            confirm()
        } else if (v == findViewById<TextView?>(R.id.tv_back)) {
            finish()
        }
    }

    private fun confirm() {

        // Read before the emptiness check; if the field is empty the check returns early and no
        // result is set.
        val smsCode = findViewById<EditText?>(R.id.et_sms_code)?.text.toString().trim()

        if (ViewUtil.isTextViewEmptyToToast(
                mActivity, findViewById(R.id.et_sms_code)
            )
        ) return

        KeyboardUtil.dismissKeyboard(mActivity)

        // The caller gets RESULT_OK with the trimmed code only; the phone number is not sent back.
        Intent().apply {
            putExtra("smsCode", smsCode)
            setResult(RESULT_OK, this)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled captcha screen sends nothing, so the user has to tap send again.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                RequestCodeConstant.REQUEST_CODE_CAPTCHA -> {
                    val captchaCode = data?.getStringExtra("captcha_code")
                    val captchaAnswer = data?.getStringExtra("captcha_answer")

                    // Both extras must be present; if either is missing the send is skipped
                    // without any message.
                    if (!(captchaCode == null || captchaAnswer == null)) {
                        mViewModel?.sendSmsCode(
                            phone,
                            captchaCode, captchaAnswer,
                            "V_010201"
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Ends any running countdown before the base class tears the activity down.
        findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.endCountDown()
        super.onDestroy()
    }

}
