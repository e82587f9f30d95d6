/*
 * Delivers messages to an IHandler held only weakly, so a queued message does not keep its owner
 * alive. Once the owner is collected, messages are dropped without error.
 */
package com.frame.module_base.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * 以弱引用持有 IHandler 的 Handler
 */
class WeakHandler : Handler {

    private val mRef: WeakReference<IHandler>

    interface IHandler {
        fun handleMsg(msg: Message?)
    }


    constructor(handler: IHandler) : super() {
        mRef = WeakReference(handler)
    }

    constructor(looper: Looper, handler: IHandler) : super(looper) {
        mRef = WeakReference(handler)
    }

    override fun handleMessage(msg: Message) {
        val handler = mRef.get()
        handler?.handleMsg(msg)
    }
}
