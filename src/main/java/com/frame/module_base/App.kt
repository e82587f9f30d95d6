package com.frame.module_base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.bribefen.beiduofen.BuildConfig
import com.frame.module_base.common.SPConstant
import com.frame.module_base.http.API
import com.frame.module_base.http.APIWeb
import com.frame.module_base.util.LogUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.white.easysp.EasySP

/**
 * Application: ARouter and logging. Push, crash reporting and the face SDK start only after the
 * user accepts the privacy dialog (StartActivity.initSDK).
 */
open class App : Application() {

    companion object {
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (BuildConfig.DEBUG) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        // 下拉刷新/上拉加载: without a header and footer SmartRefreshLayout never refreshes
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        LogUtil.init(BuildConfig.DEBUG, false)
        Logger.addLogAdapter(AndroidLogAdapter())
        // the environment chosen in DebugPanelActivity
        val sp = EasySP.init(this)
        sp.getString(SPConstant.SP_BASE_URL).let { if (it.isNotEmpty()) API.BASE_URL = it }
        sp.getString(SPConstant.SP_BASE_WEB_URL).let { if (it.isNotEmpty()) APIWeb.BASE_WEB_URL = it }
        sp.getString(SPConstant.SP_BASE_ROUTER_URL).let { if (it.isNotEmpty()) API.BASE_ROUTER_URL = it }
    }
}
