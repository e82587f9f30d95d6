/*
 * Hosts a BridgeWebView that loads the URL carried by a serialized WebEvent argument, adding query
 * parameters when that URL is under APIWeb.BASE_WEB_URL. initEventAndData runs initView, which
 * sets up the navigation bar, the web settings, both clients and the bridge handlers in that
 * order, and only then builds the URL and loads it. The public methods for progress, title,
 * navigation bar visibility, back and getWebView let other code drive the page chrome. The
 * lifecycle overrides pause, resume and tear down the web view. onActivityResult hands results to
 * the two clients, which is why they are kept in fields.
 */
package com.frame.module_business.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.http.APIWeb
import com.frame.module_base.util.AppUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.R
import com.frame.module_business.widget.NavigationBar
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.DefaultHandler

class WebFragment : BaseMVVMFragment<BaseViewModel>() {
    override fun getLayoutId() = R.layout.fragment_web
    override fun getViewModel(): BaseViewModel = BaseViewModel()
    private var mWebView: BridgeWebView? = null
    private var myWebChromeClient: MyWebChromeClient? = null
    private var myWebViewClient: MyWebViewClient? = null
    private lateinit var webEvent: WebEvent
    private var mUrl = ""
    override fun initEventAndData() {
        initView()
    }

    override fun initObserver() {

    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initView() {
        mWebView = requireView().findViewById(R.id.bridgeWebView)
        // The fragment must be created with a Serializable WebEvent under the key "WebEvent"; the
        // non-null cast throws if the argument or the key is absent.
        webEvent = arguments?.getSerializable("WebEvent") as WebEvent

        // The bar's back arrow is routed through back(), so it first steps back in web history and
        // only closes the activity when there is none.
        requireView().findViewById<NavigationBar>(R.id.navigationBar)?.apply {
            this.setOnBackPressedListener(object : NavigationBar.OnBackPressedListener {
                override fun onBack() {
                    back()
                }
            })
        }
        // Pages get JavaScript, DOM storage and file and content access, but file URLs may not
        // read other files or cross-origin content. A textZoom of 100 keeps page text from
        // following the system font scale.
        mWebView?.settings?.apply {
            this.javaScriptEnabled = true// web使用js
            javaScriptCanOpenWindowsAutomatically = true// 允许JS自动打开窗口
            this.domStorageEnabled = true// 开启本地DOM存储特性
            allowFileAccess = true// 设置可以访问文件
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            this.domStorageEnabled = true
            textZoom = 100 // 文字缩放固定为100%
            setSupportZoom(true)
            databaseEnabled = true // 开启数据库形式的存储
            setGeolocationEnabled(true)
        }
        // Sets the handler for bridge messages that name no registered handler.
        mWebView?.setDefaultHandler(DefaultHandler())
        // Both clients receive this fragment and are stored in fields, so onActivityResult can
        // forward results to them later.
        myWebChromeClient = MyWebChromeClient(this)
        myWebViewClient = MyWebViewClient(this)
        mWebView?.webChromeClient = myWebChromeClient

        mWebView?.setWebViewClient(myWebViewClient!!)
        registerHandler()
        callHandler()
        // mUrl keeps the decorated URL, while the log below prints the undecorated webEvent.url.
        mUrl = initUrl()
        mWebView?.loadUrl(mUrl)
        LogUtil.e("WebFragment====loadUrl====${webEvent.url}")
    }

    /**
     * Only URLs whose text starts with APIWeb.BASE_WEB_URL, a plain case-sensitive prefix check,
     * get the app and user parameters. Any other URL is returned as parsed. Existing query
     * parameters are kept, and the new ones are encoded and appended after them, so a URL ending
     * "?a=1" becomes "?a=1&phoneType=Android&versionName=…".
     */
    private fun initUrl(): String {
        val url = webEvent.url
        val builder = Uri.parse(url).buildUpon()
        if (url.startsWith(APIWeb.BASE_WEB_URL)) {
            builder.appendQueryParameter("phoneType", "Android")
            builder.appendQueryParameter("versionName", AppUtil.getVersionName(mActivity))
            builder.appendQueryParameter("token", mEasySP.getString("sp_token"))
            builder.appendQueryParameter("uid", mEasySP.getString("sp_uid"))
            builder.appendQueryParameter("name", mEasySP.getString("sp_name"))
            builder.appendQueryParameter("phone", mEasySP.getString("sp_phone"))
            builder.appendQueryParameter("real", mEasySP.getString("sp_real_name_status"))
        }
        return builder.build().toString()
    }


    /**
     * A value of exactly 100 hides the bar. Any other value, 0 included, shows the bar and sets it
     * to that progress. The view is looked up by id on each call.
     */
    fun showOrHideProgressBar(newProgress: Int) {
        if (newProgress == 100) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE//加载完网页进度条消失
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
                visibility = View.VISIBLE//开始加载网页时显示进度条
                progress = newProgress//设置进度值
            }
        }

    }

    /**
     * The title is read from the web view's current page. After onDestroy mWebView is null, so the
     * title is set to null and the text view shows nothing.
     */
    fun setTitleText() {
        requireView().findViewById<NavigationBar>(R.id.navigationBar)?.run {
            setTitle(mWebView?.title)
        }
    }

    private fun registerHandler() {
        mWebView?.registerHandler("") { data, function ->

        }
    }

    private fun callHandler() {
        mWebView?.callHandler("", "") { data ->

        }
    }

    /**
     * The history check is false when mWebView is null, because null == true fails. After
     * teardown, back therefore finishes the activity.
     */
    fun back() {
        if (mWebView?.canGoBack() == true) {
            mWebView?.goBack()
        } else {
            mActivity.finish()
        }
    }

    fun showOrHideNavigationBar(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<NavigationBar>(R.id.navigationBar)?.run {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<NavigationBar>(R.id.navigationBar)?.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * The web view is resumed before, and paused before, the fragment's own super calls.
     */
    override fun onResume() {
        mWebView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mWebView?.onPause()
        super.onPause()
    }

    /**
     * Teardown disables JavaScript, stops loading, strips child views, detaches the chrome client,
     * clears history, destroys the view and nulls the field, so later calls see no web view. Any
     * exception is printed and swallowed, and super.onDestroy runs at the end. Only when printing
     * itself throws is super called early and that error rethrown.
     */
    override fun onDestroy() {
        try {
            mWebView?.run {
                settings.setJavaScriptEnabled(false)
                stopLoading()
                removeAllViewsInLayout()
                removeAllViews()
                webChromeClient = null
                clearHistory()
                destroy()
                mWebView = null
            }
        } catch (e: Throwable) {
            try {
                e.printStackTrace()
            } catch (e1: Throwable) {
                super.onDestroy()
                throw e1
            }
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by request code. The chrome client's REQUEST_CODE_FILE_CHOOSE goes to
        // it, REQUEST_CODE_SCAN goes to the view client, and every other code stops here.
        if (requestCode == myWebChromeClient?.REQUEST_CODE_FILE_CHOOSE) {
            myWebChromeClient?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == RequestCodeConstant.REQUEST_CODE_SCAN) {
            myWebViewClient?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    fun getWebView(): BridgeWebView? {
        return mWebView
    }
}
