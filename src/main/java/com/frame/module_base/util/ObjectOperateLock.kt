package com.frame.module_base.util

import android.os.SystemClock
import java.util.WeakHashMap

/**
 * 防重复操作: doing returns false while the same object was done less than intervalMs ago.
 */
class ObjectOperateLock {

    private val lastDone = WeakHashMap<Any, Long>()

    fun doing(obj: Any?, intervalMs: Long): Boolean {
        obj ?: return true
        val now = SystemClock.elapsedRealtime()
        val last = lastDone[obj]
        if (last != null && now - last < intervalMs) return false
        lastDone[obj] = now
        return true
    }
}
