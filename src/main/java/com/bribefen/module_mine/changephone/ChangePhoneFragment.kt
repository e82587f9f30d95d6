/*
 * Runs the change-phone screen in two stages: getting an SMS code sent to the new number, then
 * submitting that number with the code and password. A send-code tap asks the view model for a
 * captcha; its reply decides whether the SMS is requested at once or only after the captcha screen
 * returns an answer through onActivityResult. Every server reply comes back through a LiveData
 * field of ChangePhoneViewModel that initObserver watches, so the observers must be registered
 * before any tap triggers a request.
 */
package com.bribefen.module_mine.changephone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.login.CaptchaCodeParentModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.CountdownButton
import com.bribefen.module_mine.R
import java.io.Serializable

class ChangePhoneFragment : BaseMVVMFragment<ChangePhoneViewModel>(), View.OnClickListener {

    /**
     * The number read on the last send-code tap; both SMS request paths send this value, not the
     * current field text.
     */
    private var phone = ""

    override fun getViewModel() = ChangePhoneViewModel()

    override fun getLayoutId() = R.layout.fragment_change_phone

    /**
     * Binds both buttons to this fragment, so every tap ends up in onClick.
     */
    override fun initEventAndData() {
        //设置标题
        ViewUtil.setNavigationBarTitle(mActivity, "修改手机号")

        //给控件添加点击事件
        ViewUtil.viewBindOnClick(
            this,
            requireView().findViewById<CountdownButton>(R.id.btn_send_sms_code),
            requireView().findViewById<TextView>(R.id.tv_confirm)
        )
    }

    override fun initObserver() {
        mViewModel?.mSmsMakeCaptchaDataParent?.observe(this, Observer <CaptchaCodeParentModel>{
            // With this response code the SMS is requested directly with empty captcha and answer;
            // any other code opens the captcha screen under request code REQUEST_CODE_CAPTCHA.
            if (it.respCode == StatusConstant.NO_NEED_IMG_CAPTCHA) {
                mViewModel?.sendSmsCode(phone, "", "", "V_010101", true)
            } else {
                val bundle = Bundle()
                // The captcha screen reads the captcha model from the bundle under the key
                // "object".
                bundle.putSerializable("object", it.captchaCodeModel as Serializable)
                Router.navToActivityForResult("/module_business/activity/CaptchaActivity", mActivity, RequestCodeConstant.REQUEST_CODE_CAPTCHA, bundle)
            }
        })
        // Runs after the server accepts the SMS request: shows its message and starts the button's
        // countdown, so the countdown starts only on success.
        mViewModel?.mSmsSendMsgData?.observe(this, Observer <String>{
            toast(it)
            requireView().findViewById<CountdownButton>(R.id.btn_send_sms_code)?.let { view ->
                view.startCountDown()
            }
        })
        // The server message is shown in a dialog, and the fragment finishes only from the
        // dialog's callback.
        mViewModel?.mChangePhoneData?.observe(this, Observer <String>{
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        // Each branch compares the tapped view with a freshly looked-up view, so the ids must
        // match the ones bound in initEventAndData.
        when(v) {
            requireView().findViewById<CountdownButton>(R.id.btn_send_sms_code) -> {
                // Read before the empty check, so an empty field still overwrites the number
                // stored from an earlier tap.
                phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                if (ViewUtil.isTextViewEmptyToToast(mActivity, requireView().findViewById<EditText>(R.id.et_phone))) {
                    //判断是否为空
                    return
                }
                mViewModel?.smsMakeCaptcha()
            }
            requireView().findViewById<TextView>(R.id.tv_confirm) -> {
                if (ViewUtil.isTextViewEmptyToToast(
                        mActivity,
                        requireView().findViewById<EditText>(R.id.et_phone),
                        requireView().findViewById<EditText>(R.id.et_code),
                        requireView().findViewById<EditText>(R.id.et_pwd)
                    )
                ) {
                    //判断是否为空
                    return
                }
                // The number is read from the field again here, so it can differ from the number
                // the SMS code was sent to.
                mViewModel?.changePhone(requireView().findViewById<EditText>(R.id.et_phone).text.toString(),
                    requireView().findViewById<EditText>(R.id.et_code).text.toString(),
                    requireView().findViewById<EditText>(R.id.et_pwd).text.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed captcha screen leaves no SMS request behind.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            RequestCodeConstant.REQUEST_CODE_CAPTCHA -> {
                val captchaCode = data?.getStringExtra("captcha_code")
                val captchaAnswer = data?.getStringExtra("captcha_answer")
                // The SMS is requested only when both extras are present; otherwise nothing
                // happens and no countdown starts.
                if (captchaCode != null && captchaAnswer != null) {
                    mViewModel?.sendSmsCode(phone, captchaCode, captchaAnswer, "V_010101", true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown when the view goes away.
        requireView().findViewById<CountdownButton>(R.id.btn_send_sms_code)?.let { view ->
            view.endCountDown()
        }
    }
}
