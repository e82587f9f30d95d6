/*
 * Base class for fragments, mirroring BaseActivity. onAttach stores the host, and onCreate
 * prepares mEasySP, optional EventBus registration and ARouter injection. onCreateView inflates
 * getLayoutId, and onViewCreated calls initEventAndData once the view exists. The loading dialog
 * and child fragments go through childFragmentManager, so they belong to this fragment rather than
 * the host activity.
 */
package com.frame.module_base.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.module_base.common.EventBusEvent
import com.white.easysp.EasySP
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {

    /** Activity */
    lateinit var mActivity: AppCompatActivity
    var TAG: String = this.javaClass.name
    lateinit var mEasySP: EasySP

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be an AppCompatActivity; any other host makes this cast throw.
        mActivity = activity as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mEasySP is ready before initEventAndData, which runs only later from onViewCreated.
        mEasySP = EasySP.init(activity)
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        ARouter.getInstance().inject(this)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEventAndData()
    }

    /**
     * EventBus消息传递
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: EventBusEvent) {
        onEventBus(
            event
        )
    }

    /**
     * 是否注册EventBus
     */
    open fun isRegisterEventBus(): Boolean {
        return false
    }

    /**
     * @return 布局文件资源Id
     */
    protected abstract fun getLayoutId(): Int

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
        // Checks the same flag as onCreate, so registration and unregistration stay paired when
        // the flag is constant.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
            EventBus.clearCaches()
        }
    }

    /**
     * fragment返回键监听,需要的时候重写.
     */
    open fun onBackPressed(): Boolean {
        // The default result is true; subclasses override this to handle the back key themselves.
        return true
    }

    /**
     * 返回
     */
    open fun backPressed() {
        // Delegates to the host activity's back handling and does nothing when the fragment is
        // detached.
        activity?.onBackPressed()
    }

    /**
     * 显示Loading框
     */
    fun showLoading() {
        // Created once and shown on childFragmentManager; the isAdded check stops a repeat call
        // from showing it twice.
        if (dialogLoadingFragment == null) {
            dialogLoadingFragment = DialogLoadingFragment()
        }
        if (!dialogLoadingFragment?.isAdded!!) {
            dialogLoadingFragment?.show(childFragmentManager, "")
        }
    }

    /**
     * 隐藏Loading框
     */
    fun dismissLoading() {
        dialogLoadingFragment?.dismissAllowingStateLoss()
    }

    /**
     * 当前Fragment相关联的Activity结束
     */
    fun finish() {
        // Finishes the host activity, not just this fragment, and needs mActivity already set by
        // onAttach.
        mActivity.finish()
    }

    private var dialogLoadingFragment: DialogLoadingFragment? = null

    fun addFragment(fragment: Fragment, containerViewId: Int) {
        if (!fragment.isAdded)
            childFragmentManager.beginTransaction()
                .add(containerViewId, fragment)
                .commit()
    }

    fun addFragment(fragment: Fragment, containerViewId: Int, bundle: Bundle) {
        // The bundle becomes the fragment's arguments only if the fragment is not yet added, since
        // an added fragment is skipped entirely.
        if (!fragment.isAdded) {
            fragment.arguments = bundle
            childFragmentManager.beginTransaction()
                .add(containerViewId, fragment)
                .commit()
        }
    }
}
