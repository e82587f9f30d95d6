/*
 * Shows an image captcha passed in by the caller, lets the user refresh it or type the answer, and
 * returns that answer. The first CaptchaCodeModel comes from the "object" entry of the "bundle"
 * extra. A refresh asks CaptchaViewModel for a new one, and the LiveData observer then replaces
 * both the stored model and the shown image. Confirming returns RESULT_OK with the model's captcha
 * value and the typed text. Cancelling closes without setting a result.
 */
package com.frame.module_business.activity.captcha

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.extension.toast
import com.frame.module_base.util.BitmapUtil
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_business.R
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.CaptchaCodeParentModel
import com.frame.module_business.util.ViewUtil

/**
 * 验证码输入
 */
class CaptchaActivity : BaseMVVMActivity<CaptchaViewModel>(), View.OnClickListener {
    /**
     * Holds whichever captcha is on screen, so the captcha_code sent back always belongs to the
     * image the user answered; it is null if the intent carried none.
     */
    private var captchaCodeModel: CaptchaCodeModel? = null
    override fun getViewModel(): CaptchaViewModel {
        return CaptchaViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_captcha
    }

    override fun initEventAndData() {
        ViewUtil.viewBindOnClick(this, findViewById<ImageView>(R.id.iv_captcha_code), findViewById<TextView>(R.id.tv_left_button),
                findViewById<TextView>(R.id.tv_right_button)
        )
        // The nullable cast gives null when the bundle or its "object" entry is missing, so the
        // image decode then receives a null string.
        captchaCodeModel = intent.getBundleExtra("bundle")?.getSerializable("object") as CaptchaCodeModel?
        findViewById<ImageView>(R.id.iv_captcha_code)?.apply {
            this.setImageBitmap(BitmapUtil.base64ToBitmap(captchaCodeModel?.image))
        }
        KeyboardUtil.showKeyboard(mActivity, findViewById<EditText>(R.id.et_captcha_code))

    }

    override fun initObserver() {
        // Each refresh result overwrites captchaCodeModel before redrawing, which keeps the
        // returned code in step with the new image.
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, Observer<CaptchaCodeParentModel> {
            captchaCodeModel = it.captchaCodeModel
            findViewById<ImageView>(R.id.iv_captcha_code)?.apply {
                this.setImageBitmap(BitmapUtil.base64ToBitmap(it.captchaCodeModel?.image))
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            // The when compares the clicked view against each looked-up view, so only the branch
            // for the tapped control runs.
            findViewById<ImageView>(R.id.iv_captcha_code) -> {//刷新验证码
                mViewModel?.smsMakeCaptcha()
            }
            findViewById<TextView>(R.id.tv_left_button) -> {
                KeyboardUtil.dismissKeyboard(mActivity)
                finish()
            }
            findViewById<TextView>(R.id.tv_right_button) -> {
                val captchaCode: String =
                        findViewById<EditText>(R.id.et_captcha_code).text.toString().trim()
                // Input that is only whitespace trims to empty, so it is treated the same as no
                // input: a toast is shown and the activity stays open.
                if (captchaCode.isEmpty()) {
                    toast("请输入图形验证码")
                    return
                }
                KeyboardUtil.dismissKeyboard(mActivity)
                val intent = Intent()
                // If no model was ever received, this extra is null while captcha_answer still
                // holds the typed text.
                intent.putExtra("captcha_code", captchaCodeModel?.captcha)
                intent.putExtra("captcha_answer", captchaCode)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
