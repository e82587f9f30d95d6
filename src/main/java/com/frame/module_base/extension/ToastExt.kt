/*
 * Toast helpers whose receiver, which may be null, is never used. Every overload forwards to
 * showToast, which shows a short toast through the application instance, so the toast does not
 * depend on the caller's lifecycle.
 */
package com.frame.module_base.extension

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.frame.module_base.App

fun Activity?.toast(msg: String?) {
    showToast(msg)
}

fun Activity?.toast(@StringRes msgRes: Int) {
    showToast(msgRes)
}

fun Fragment?.toast(msg: String?) {
    showToast(msg)
}

fun Fragment?.toast(@StringRes msgRes: Int) {
    showToast(msgRes)
}

fun View?.toast(msg: String?) {
    showToast(msg)
}

fun View?.toast(@StringRes msgRes: Int) {
    showToast(msgRes)
}

fun ViewModel?.toast(msg: String?) {
    showToast(msg)
}

fun ViewModel?.toast(@StringRes msgRes: Int) {
    showToast(msgRes)
}

fun showToast(msg: String?) {
    // Null or empty text shows nothing; the resource overload has no such check.
    if (!msg.isNullOrEmpty())
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
}

fun showToast(@StringRes msgRes: Int) {
    Toast.makeText(App.instance, msgRes, Toast.LENGTH_SHORT).show()
}
