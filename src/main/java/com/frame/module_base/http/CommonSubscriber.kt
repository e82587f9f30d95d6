/*
 * Reactive subscriber base that hides the view model's loading state on completion or error, and
 * turns error messages into a dialog activity. Subclasses override onNext to receive data.
 */
package com.frame.module_base.http

import com.frame.module_base.App
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.util.LogUtil
import io.reactivex.subscribers.ResourceSubscriber

/**
 *  Observer基类 处理错误
 */
abstract class CommonSubscriber<H : Any> : ResourceSubscriber<H> {

    private var baseViewModel: BaseViewModel? = null
    private var isShowErrorMsg = true

    override fun onComplete() {
        dismissLoading()
    }

    override fun onNext(baseResult: H) {}

    override fun onError(throwable: Throwable) {
        dismissLoading()
        val msg = throwable.message
        LogUtil.e("onError-->$msg")
        (msg ?: "").let {
            // A null message becomes an empty string, and any message without SEPARATOR goes to
            // showErrorMsg.
            if (it.contains(HttpCodeConstant.SEPARATOR)) {
                val result = it.split(HttpCodeConstant.SEPARATOR)
                // A message whose part before the first SEPARATOR starts with LOGIN_EXPIRE_CODE
                // opens the dialog even when isShowErrorMsg is false.
                if (result.isNotEmpty() && result[0].startsWith(HttpCodeConstant.LOGIN_EXPIRE_CODE)) {
                    MsgDialogActivity.navTo(App.instance, it)
                } else {
                    showErrorMsg(it)
                }
            } else {
                showErrorMsg(it)
            }
        }
    }


    private fun dismissLoading() {
        baseViewModel?.dismissLoading()
    }

    /**
     * 是否显示错误信息 由 isShowErrorMsg 决定
     */
    private fun showErrorMsg(msg: String) {
        if (isShowErrorMsg)
            MsgDialogActivity.navTo(App.instance, msg)
    }

    /**
     * With this constructor there is no view model, so dismissLoading does nothing and errors are
     * always shown.
     */
    protected constructor()

    /**
     * @param baseViewModel 获取 baseViewmodel 对象
     */
    constructor(baseViewModel: BaseViewModel, isShowErrorMsg: Boolean = true) {
        this.baseViewModel = baseViewModel
        this.isShowErrorMsg = isShowErrorMsg
    }
}
