package com.frame.module_business.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.ActivityUtil
import com.frame.module_base.util.AppUtil
import com.frame.module_base.util.BitmapUtil
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.project.UserInfoUtil
import org.json.JSONObject

/**
 * WebViewClient的一些设置
 */
class MyWebViewClient(private val mWebFragment: WebFragment) : WebViewClient() {

    /**
     * Both are read from the fragment once, when the client is created.
     */
    private var mActivity: AppCompatActivity? = mWebFragment.mActivity
    private var mWebView: WebView? = mWebFragment.getWebView()

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The title is refreshed on each finished page, so it follows in-page navigation.
        mWebFragment.setTitleText()
        super.onPageFinished(view, url)
    }

    /**
     * 证书错误时取消加载
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
        LogUtil.e("MyWebViewClient==onReceivedSslError==" + error + "===" + handler)
        // Cancelling stops the load on any certificate error, and the user is never asked to
        // continue.
        handler.cancel()
    }

    /**
     * 返回true表示自己处理url
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LogUtil.e("MyWebViewClient==shouldOverrideUrlLoading==" + url)
        // The value from super is discarded and the method still returns true at the end, so
        // WebView does not load an empty URL itself.
        if (url.isNullOrEmpty()) {
            super.shouldOverrideUrlLoading(view, url)
        } else {
            val uri: Uri = Uri.parse(url)
            // Each check is a substring or prefix test taken in order, and the first match wins.
            if (url.contains("beedoven://web/close")) {
                mActivity?.finish()
            } else if (url.contains("beedoven://util/copy")) {
                // A missing "text" parameter gives null, which is passed on as is.
                val text: String? = uri.getQueryParameter("text")
                KeyboardUtil.copy2ClipBoard(mActivity, text)
            } else if (url.contains("beedoven://toolbar/show")) {
                mWebFragment.showOrHideNavigationBar(true)
            } else if (url.contains("beedoven://toolbar/hide")) {
                mWebFragment.showOrHideNavigationBar(false)
            } else if (url.contains("beedoven://scanner/qrcode")) {
                mActivity?.let {
                    // 二维码扫描请求码
                    Router.navToActivityForResult("/module_home_employee/activity/QrCodeScanActivity", it, RequestCodeConstant.REQUEST_CODE_SCAN)
                }
            } else if (url.startsWith("tel:")) {
                mActivity?.let {
                    AppUtil.callTelPhone(it, url)
                }
            } else if (url.contains("beedoven://share/image")) { //分享图片
                val base64: String? = uri.getQueryParameter("image")
                val shareType: String? = uri.getQueryParameter("type")
                val bitmap: Bitmap? = BitmapUtil.base64ToBitmap(base64)
                mActivity?.let {
                    // Only type "5" saves the decoded image to storage; other types decode it and
                    // do nothing more.
                    if (bitmap != null && shareType == "5") {
                        BitmapUtil.saveBitmapToSdCard(it, bitmap)
                    }
                }
            } else if (url.contains("beedoven://web/logout")) { //注销账户成功回调
                mActivity?.let {
                    DialogUtil.showCustomSimpleDialog(it, "注销账号成功") {
                        logoutApp()
                    }
                }
            } else {
                // Loading the URL here and returning true keeps ordinary links inside this
                // WebView.
                view?.loadUrl(url)
            }
        }
        return true
    }

    /**
     * 通过JS交互赋值的
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.e("MyWebViewClient===onActivityResult===" + requestCode + "====" + resultCode)
        when (requestCode) {
            //二维码扫描结果
            RequestCodeConstant.REQUEST_CODE_SCAN -> {
                val result: String? = data?.getStringExtra("qr_code_scan_result")
                LogUtil.e("MyWebViewClient===onActivityResult===result===" + result)
                // evaluateJavascript is available only from KITKAT on, so older devices drop the
                // scan result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!result.isNullOrEmpty()) {
                        // JSONObject.quote turns the result into a quoted, escaped JS string, so
                        // abc"d is passed as "abc\"d".
                        mWebView?.evaluateJavascript("javascript:document.getImgCode(" + JSONObject.quote(result) + ")") {
                            LogUtil.e("evaluateJavascript返回结果===$it")
                        }
                    }
                }
            }
        }
    }

    /**
     * 退出登录信息
     */
    private fun logoutApp() {
        // The stored login is cleared before every activity is closed, and only then is the login
        // screen opened.
        UserInfoUtil.clearUserInfo()
        ActivityUtil.removeAllActivity()
        Router.navToLogin()
    }
}
