/*
 * Shows a message as a single-button dialog activity, started by navTo with one string extra.
 * initEventAndData splits an optional response code off the message, then shows the text and a
 * device info line. It keeps the code in respCode so that onClick can sign the user out through
 * logoutApp when the code marks an expired login.
 */
package com.frame.module_base.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.module_base.R
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.http.HttpCodeConstant
import com.frame.module_base.util.ActivityUtil
import com.frame.module_base.util.AppUtil
import com.frame.module_base.util.CalendarUtil
import com.white.easysp.EasySP

class MsgDialogActivity : BaseActivity(), View.OnClickListener {

    private var respCode: String = ""
    private var respMesg: String = ""

    override fun getLayoutId(): Int = R.layout.dialog_custom_simple

    override fun initEventAndData() {
        findViewById<TextView>(R.id.tv_right_button)?.text = "关闭"
        findViewById<TextView>(R.id.tv_right_button)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_left_button)?.visibility = View.GONE
        findViewById<View>(R.id.view_line_vertical)?.visibility = View.GONE

        // navTo always puts this extra; without it the non-null assertion throws.
        val message = intent.getStringExtra("String")!!
        if (message.contains("■■■")) {
            // Any string that contains the separator splits into at least two parts. For A,
            // separator, B, separator, C the code is A, the text is B, and C is dropped.
            val split = message.split("■■■")
            if (split.size >= 2) {
                respCode = split[0]
                respMesg = split[1]
            }
        } else {
            respMesg = message
        }

        findViewById<TextView>(R.id.tv_content)?.text = respMesg

        //如果是登录失效
        if (respCode.startsWith(HttpCodeConstant.LOGIN_EXPIRE_CODE)) {
            findViewById<TextView>(R.id.tv_right_button)?.text = "确定"
        }

        //标识错误消息来源
        val infoBuffer = StringBuilder().apply {
            // One line of version, stored uid, Android release, brand, model and current date,
            // joined by two spaces, so that a reported error can be traced to a user and device.
            append(AppUtil.getVersionName(mActivity) + "  ")
            append(EasySP.init(mActivity).getString("sp_uid") + "  ")
            append("Android" + Build.VERSION.RELEASE + "  ")
            append(Build.BRAND + "  ")
            append(Build.MODEL + "  ")
            append(CalendarUtil.getCurrentDate(CalendarUtil.TIME_TYPE_1))
        }

        findViewById<TextView>(R.id.tv_info)?.text = infoBuffer.toString()
    }

    override fun onClick(v: View?) {
        // When the code marks an expired login, the session is cleared before the dialog finishes.
        if (v == findViewById<TextView>(R.id.tv_right_button)) {
            if (respCode.startsWith(HttpCodeConstant.LOGIN_EXPIRE_CODE)) {
                logoutApp()
            }
            finish()
        }
    }

    /**
     * Clears six stored session keys, closes every activity tracked by ActivityUtil, then opens
     * the login route.
     */
    private fun logoutApp() {
        mEasySP.remove("sp_uid")
        mEasySP.remove("sp_token")
        mEasySP.remove("sp_phone")
        mEasySP.remove("sp_name")
        mEasySP.remove("sp_real_name_status")
        mEasySP.remove("sp_user_type")
        ActivityUtil.removeAllActivity()
        ARouter.getInstance().build("/module_login/activity/LoginActivity").navigation()
    }

    companion object {
        fun navTo(context: Context, msg: String) {
            val intent = Intent(context, MsgDialogActivity::class.java)
            intent.putExtra("String", msg)
            // NEW_TASK lets a non-activity context, such as the application, start this dialog.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
