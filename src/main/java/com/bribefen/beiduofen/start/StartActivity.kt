/*
 * Launch screen that saves the screen size and then picks a path from the "sp_is_first_in" flag.
 * On first launch an agreement dialog is shown, and only its positive button starts the SDKs and
 * the config request. On later launches both start at once. When the view model posts the config
 * list, each entry is stored in preferences. Unless DownloadUtil.updateApp returns true, a message
 * delayed by one second reaches handleMsg, which routes to Age18Activity or to login and finishes.
 * isFirstIn is read once in initEventAndData and reused by navTo.
 */
package com.bribefen.beiduofen.start

import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.priraria.jpush.PushUtil
import com.frame.module_base.App
import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.extension.setStatusBarTranslucent
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.DownloadUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.WeakHandler
import com.frame.module_business.router.Router
import com.tencent.bugly.crashreport.CrashReport
import com.bribefen.beiduofen.R

class StartActivity : BaseMVVMActivity<StartViewModel>(), WeakHandler.IHandler {

    override fun getViewModel(): StartViewModel = StartViewModel()

    override fun getLayoutId(): Int = R.layout.activity_start

    /**
     * Message code that handleMsg matches before navigating.
     */
    private val MSG_WHAT_NAV_TO_MAIN = 1

    private var mHandler = WeakHandler(this)
    /**
     * Starts as true but is overwritten from preferences before any other method reads it.
     */
    private var isFirstIn = true


    override fun initEventAndData() {
        mActivity.setStatusBarTranslucent()//状态栏全透明
        mEasySP.putString("sp_screen_inch", DimensionUtil.getScreenInch(mActivity).toString())

        isFirstIn = mEasySP.getBoolean("sp_is_first_in", true)
        if (isFirstIn)
            showAgreementDialog()//用户首次进入应用，展示用户协议
        else
            initSdkAndGetConfigList()
    }

    override fun initObserver() {

        // A null list stores nothing and schedules no navigation.
        mViewModel?.mConfigListData?.observe(this, Observer { configList ->
            if (configList != null) {
                configList.forEach {
                    // Entries are written in list order, so a repeated pk keeps the value of its
                    // last entry.
                    mEasySP.putString(it.pk, it.pv)
                }
                // When updateApp returns true, no navigation is scheduled and the screen stays
                // open.
                if (!DownloadUtil.updateApp(mActivity, true))
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_NAV_TO_MAIN, 1000)
            }
        })
    }

    /**展示用户协议弹窗*/
    private fun showAgreementDialog() {
        // The four placeholders get the names in the order user, privacy, user, privacy.
        val longText = getString(R.string.bdf_privacy_agreement).format(
                getString(R.string.user_agreement),
                getString(R.string.privacy_agreement),
                getString(R.string.user_agreement),
                getString(R.string.privacy_agreement)
        )
        val contentText = SpannableString(longText)
        // Text from offset 100 to the end is drawn at 90% size; setSpan throws
        // IndexOutOfBoundsException if the formatted text is shorter than these offsets.
        contentText.setSpan(RelativeSizeSpan(0.9f), 100, longText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val userClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.navToFragment("https://oss.company.example/html/userinstruction.html")
            }
        }
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.navToFragment("https://oss.company.example/html/privacy.html")
            }
        }
        //   此处根据app实际情况进行改变
        contentText.setSpan(userClickableSpan, 107, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Ends are exclusive, so the user link covers offsets 107–112 and the privacy link covers
        // 114–119. These offsets must match where the names fall in the formatted string resource.
        contentText.setSpan(privacyClickableSpan, 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置特殊部分前景颜色
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorPrimary))
        contentText.setSpan(colorSpan, 107, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A second span object is needed because setting the same span instance again only moves
        // it to the new range.
        contentText.setSpan(ForegroundColorSpan(colorSpan.foregroundColor), 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Declining finishes without clearing the flag, so the dialog shows again on the next
        // launch.
        DialogUtil.showCustomSimpleDialog(
                mActivity,
                "示例App用户协议及隐私政策",
                contentText,
                "同意", "不同意",
                onPositiveClick = {
                    initSdkAndGetConfigList()
                },
                onNegativeClick = {
                    toast("请先阅读并同意用户协议及隐私政策")
                    finish()
                }
        )

    }

    /**初始化SDK并拉取配置列表*/
    private fun initSdkAndGetConfigList() {
        initSDK()
        // The result comes back through the mConfigListData observer, not as a return value.
        mViewModel?.getConfigList()
    }


    override fun handleMsg(msg: Message?) {
        if (msg?.what == MSG_WHAT_NAV_TO_MAIN) {
            // Drops any further pending messages so a repeated config delivery cannot navigate
            // twice.
            mHandler.removeCallbacksAndMessages(null)
            navTo()
        }
    }

    private fun navTo() {
        if (isFirstIn)//用户首次进入应用，展示隐私协议
            Router.navToActivity("/app_main/activity/Age18Activity")
        else
            Router.navToLogin()
        finish()
    }

    /**
     * 加载SDK
     */
    private fun initSDK() {
        LogUtil.e("StartActivity====initSDK")
        initJPush()
        initBugly()
        initFaceRecognition()
    }

    //极光推送
    private fun initJPush() {
        PushUtil.initPush()
    }

    //腾讯bugly
    private fun initBugly() {
        // The third argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(App.instance, "YOUR_BUGLY_APP_ID", false)
    }

    //人脸识别
    private fun initFaceRecognition() {
        // A load failure is only printed, so startup continues without the library.
        try {
            System.loadLibrary("nllvm1623613607")
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
    }
}
