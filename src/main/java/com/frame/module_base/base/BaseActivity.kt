/*
 * Base class for the app's activities. onCreate sets the layout from getLayoutId, prepares
 * mActivity and mEasySP, injects ARouter fields and optionally registers with EventBus. It then
 * runs initBefore and initEventAndData, and only after that adds the activity to ActivityUtil's
 * list; onDestroy undoes the registration and the list entry. It also provides a shared loading
 * dialog, fragment-adding helpers and a getResources override that pins the font scale.
 */
package com.frame.module_base.base

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.ActivityUtil
import com.white.easysp.EasySP
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity 基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Activity */
    lateinit var mActivity: Activity
    var TAG: String = this.javaClass.name
    lateinit var mEasySP: EasySP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so the subclass hooks below can find their views.
        setContentView(getLayoutId())
        mActivity = this
        mEasySP = EasySP.init(this)
        ARouter.getInstance().inject(this)
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        // initBefore runs before initEventAndData, and both see mActivity, mEasySP and injected
        // fields already set.
        initBefore()
        initEventAndData()

        ActivityUtil.addActivity(mActivity)
    }

    /**
     * EventBus消息传递
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: EventBusEvent) {
        onEventBus(event)
    }

    /**
     * 是否注册EventBus
     */
    protected open fun isRegisterEventBus(): Boolean {
        return false
    }

    /**
     * @return 布局文件资源Id
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化之前操作
     */
    open fun initBefore() {

    }

    /**
     * 初始化View和数据
     */
    protected abstract fun initEventAndData()

    /**
     * 接受到EventBus消息 当isRegisterEventBus()方法返回true时才生效
     */
    protected open fun onEventBus(event: EventBusEvent?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Checks the same flag as onCreate, so a subclass must return a constant value to keep
        // registration and unregistration paired.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
            EventBus.clearCaches()
        }

        ActivityUtil.removeActivity(this)
    }

    /**
     * 显示Loading框
     */
    fun showLoading() {
        // The dialog is created once and reused; the isAdded check keeps a second call from
        // showing it twice.
        if (dialogLoadingFragment == null) {
            dialogLoadingFragment = DialogLoadingFragment()
        }
        if (!dialogLoadingFragment?.isAdded!!) {
            dialogLoadingFragment?.show(supportFragmentManager, "")
        }
    }

    /**
     * 隐藏Loading框
     */
    fun dismissLoading() {
        dialogLoadingFragment?.dismissAllowingStateLoss()
    }

    private var dialogLoadingFragment: DialogLoadingFragment? = null

    fun addFragment(fragment: Fragment, containerViewId: Int) {
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(containerViewId, fragment).commit()
        }
    }

    fun addFragment(fragment: Fragment, containerViewId: Int, bundle: Bundle) {
        if (!fragment.isAdded) {
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().add(containerViewId, fragment).commit()
        }
    }

    /**
     * Called on every resource access. When the system font scale is not 1.0, for example 1.3, the
     * resources are reset to a default configuration so text keeps its designed size.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        //如果系统设置改变了字体，那么就恢复默认的配置，保证字体大小不随字体配置改变而改变
        if (res.configuration.fontScale != 1.0f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()//清除掉fontSize等设置（恢复默认的配置）
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }
}
