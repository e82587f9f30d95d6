/*
 * Registers an account from a phone number, password and SMS code, and returns the phone number to
 * the caller when the register response arrives. Sending a code first stores the phone field in
 * phone and checks it is filled. It then asks the view model for a captcha; the observer either
 * sends the SMS directly or opens a captcha screen, whose result returns through onActivityResult.
 * Both send paths pass isPhone true. Tapping register checks the three fields and the agreement
 * checkbox before calling register.
 */
package com.bribefen.module_login.register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.login.CaptchaCodeParentModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.CountdownButton
import com.bribefen.module_login.R

class RegisterActivity : BaseMVVMActivity<RegisterViewModel>(), View.OnClickListener {

    /**
     * Holds the number captured when send was tapped; both the direct send and the post-captcha
     * send use this value, not the field's current text.
     */
    private var phone: String = ""

    override fun getViewModel(): RegisterViewModel? = RegisterViewModel()

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initEventAndData() {
        this.mActivity.setStatusBarColor(R.color.white)
        this.mActivity.setStatusBarTextColorIsBlack(true)

        ViewUtil.viewBindOnClick(
            this,
            findViewById(R.id.btn_send_sms_code),
            findViewById(R.id.tv_user_agreement),
            findViewById(R.id.tv_privacy_agreement),
            findViewById(R.id.tv_back),
            findViewById(R.id.tv_register)
        )

    }

    override fun initObserver() {
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, object : Observer<CaptchaCodeParentModel>{
            override fun onChanged(model: CaptchaCodeParentModel) {
                if (model.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {//无需图形验证码，直接发送短信验证码
                    // Passing isPhone true makes the view model send the number under "phone"
                    // rather than "alias".
                    mViewModel?.sendSmsCode(phone, "", "", "V_010101", true)
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("object", model.captchaCodeModel)
                    // The request code pairs with the branch in onActivityResult that resends once
                    // the captcha is solved.
                    Router.navToActivityForResult(
                        "/module_business/activity/CaptchaActivity",
                        mActivity, RequestCodeConstant.REQUEST_CODE_CAPTCHA, bundle
                    )
                }
            }
        })


        mViewModel?.mSmsSendMsgData?.observe(this, object : Observer<String>{
            override fun onChanged(s: String) {
                this@RegisterActivity.toast(s)
                findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.startCountDown()
            }
        })

        // Runs when the register response arrives: shows its message, then returns the phone
        // field's current text, untrimmed, with RESULT_OK and finishes.
        mViewModel?.mRegisterData?.observe(this, object : Observer<String>{
            override fun onChanged(s: String) {
                this@RegisterActivity.toast(s)

                Intent().apply {
                    putExtra("phone", findViewById<EditText>(R.id.et_phone).text.toString())
                    setResult(RESULT_OK, this)
                    finish()
                }

            }
        })
    }



    override fun onClick(v: View) {
        if (v == findViewById<CountdownButton?>(R.id.btn_send_sms_code)) {
            // Stored before the emptiness check, so an empty field still overwrites phone even
            // though no request is sent.
            phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (ViewUtil.isTextViewEmptyToToast(
                    mActivity, findViewById(R.id.et_phone)
                )
            ) return

            mViewModel?.smsMakeCaptcha()
        } else if (v == findViewById<TextView?>(R.id.tv_user_agreement)) {
            // Both agreement links are opened by URL through the router.
            Router.navToFragment("https://oss.vendor.example/html/userstruction.html")
        } else if (v == findViewById<TextView?>(R.id.tv_privacy_agreement)) {
            Router.navToFragment("https://oss.vendor.example/html/privacy.html")
        } else if (v == findViewById<TextView?>(R.id.tv_register)) {
            confirm()
        } else if (v == findViewById<TextView?>(R.id.tv_back)) {
            finish()
        }
    }

    private fun confirm() {

        // This local shadows the phone field, so registration uses the trimmed text in the box
        // now, not the number stored when the code was sent.
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.et_password).text.toString().trim()
        val smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()


        // Returns before any request when the check reports one of the three fields empty.
        if (ViewUtil.isTextViewEmptyToToast(
                mActivity,
                findViewById(R.id.et_phone),
                findViewById(R.id.et_password),
                findViewById(R.id.et_sms_code)
            )
        ) return

        // The agreement checkbox must be ticked; otherwise a dialog asks the user to agree and
        // nothing is sent.
        if (!this.findViewById<CheckBox>(R.id.checkBox).isChecked) {
            DialogUtil.showCustomSimpleDialog(
                mActivity,
                R.string.agree_service_agreement
            )
            return
        }

        // An empty alias makes the view model send the phone number as the alias too.
        mViewModel?.register(phone, pwd, smsCode, "")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled captcha screen sends nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                RequestCodeConstant.REQUEST_CODE_CAPTCHA -> {
                    val captchaCode = data?.getStringExtra("captcha_code")
                    val captchaAnswer = data?.getStringExtra("captcha_answer")

                    // Requires both captcha extras; if either is missing the send is skipped
                    // without any message.
                    if (!(captchaCode == null || captchaAnswer == null)) {
                        mViewModel?.sendSmsCode(
                            phone,
                            captchaCode, captchaAnswer,
                            "V_010101", true
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Ends any running countdown before the base class is destroyed.
        findViewById<CountdownButton?>(R.id.btn_send_sms_code)?.endCountDown()
        super.onDestroy()
    }

}
