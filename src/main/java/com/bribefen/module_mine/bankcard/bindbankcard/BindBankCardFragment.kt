/*
 * Screen for adding a withdrawal bank card, which collects name, ID number, card number and SMS
 * code and drives a two-step SMS flow through the view model. Tapping send requests an image
 * captcha. The observer then either sends the SMS at once or opens the captcha activity for a
 * result, and that result feeds sendSmsCode in onActivityResult. A successful send starts the
 * button countdown. A bind result toasts the message, sets RESULT_OK on the host activity and
 * calls finish(). The phone number is read once in initEventAndData and reused for every SMS send.
 */
package com.bribefen.module_mine.bankcard.bindbankcard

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
import com.bribefen.module_mine.R
import kotlinx.android.synthetic.main.fragment_bind_bank_card.*

class BindBankCardFragment : BaseMVVMFragment<BindBankCardViewModel>(), View.OnClickListener {

    // Filled from the "sp_phone" preference in initEventAndData and stays empty until then.
    private var phone = "" //手机号

    override fun getViewModel(): BindBankCardViewModel {
        return BindBankCardViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_bank_card
    }

    override fun initEventAndData() {
        //设置导航栏标题
        ViewUtil.setNavigationBarTitle(mActivity, "添加提现卡")

        // Both views share this listener, so onClick tells them apart by view identity.
        ViewUtil.viewBindOnClick(this, btn_send_sms_code, tv_confirm)

        //获取手机号
        phone = mEasySP.getString("sp_phone")
    }

    override fun initObserver() {
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, object : Observer<CaptchaCodeParentModel> {
            override fun onChanged(captchaCodeParentModel: CaptchaCodeParentModel) {
                // When no image captcha is needed, the SMS is sent straight away with an empty
                // captcha and an empty answer.
                if (captchaCodeParentModel.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {
                    mViewModel?.sendSmsCode(phone, "", "")
                } else {

                    //跳转到图片验证码页面
                    val bundle = Bundle()
                    // The captcha model is passed under the key "object" for the captcha screen to
                    // use.
                    bundle.putSerializable("object", captchaCodeParentModel.captchaCodeModel)
                    Router.navToActivityForResult("/module_business/activity/CaptchaActivity", mActivity, RequestCodeConstant.REQUEST_CODE_CAPTCHA, bundle)
                }
            }
        })

        mViewModel?.mSmsSendMsgData?.observe(this, object : Observer<String> {
            override fun onChanged(message: String) {
                toast(message)

                // The countdown starts only after the server has answered the send request, not
                // when the button is tapped.
                btn_send_sms_code.startCountDown()
            }
        })

        mViewModel?.mBindBankData?.observe(this, object : Observer<String> {
            override fun onChanged(message: String) {
                toast(message)

                // RESULT_OK tells the caller that opened this screen for a result that a card was
                // bound.
                mActivity.setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onClick(v: View) {
        when (v) {
            btn_send_sms_code -> mViewModel?.smsMakeCaptcha()
            tv_confirm -> confirm()
        }
    }

    /**
     * 确定
     */
    private fun confirm() {
        val name = et_name.text.toString().trim() //姓名
        val idCard = et_id_card.text.toString().trim() //身份证号
        val bankCardNumber = et_bank_card_number.text.toString().trim() //银行卡号
        val smsCode = et_sms_code.text.toString().trim() //短信验证码

        // If any of the four fields is empty, a toast is shown and no request is made.
        if (ViewUtil.isTextViewEmptyToToast(mActivity, et_name, et_id_card, et_bank_card_number,
                        et_sms_code)) {
            return
        }

        // The view model adds the user id itself before sending.
        mViewModel?.bindBankCard(name, idCard, bankCardNumber, smsCode, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        // The request code must match the one passed to navToActivityForResult for the captcha
        // screen.
        if (requestCode == RequestCodeConstant.REQUEST_CODE_CAPTCHA) {
            val captchaCode = data?.getStringExtra("captcha_code")
            val captchaAnswer = data?.getStringExtra("captcha_answer")
            // Both extras must be present, or no SMS request is made and the user has to tap send
            // again.
            if (captchaCode != null && captchaAnswer != null) {
                mViewModel?.sendSmsCode(phone, captchaCode, captchaAnswer)
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown before teardown; the safe call covers the case where the view is
        // already gone.
        btn_send_sms_code?.endCountDown()
        super.onDestroy()
    }

}
