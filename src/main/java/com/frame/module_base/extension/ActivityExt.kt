/*
 * Extension helpers that test whether an Activity or Fragment can still be used, and that change
 * the window's status bar. Each helper checks the SDK level first and does nothing on versions
 * that lack the feature.
 */
package com.frame.module_base.extension

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 判断Activity是否活着
 */
fun Activity?.actived() = if (this == null) false else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) !this.isFinishing && !this.isDestroyed else !this.isFinishing

/**
 * Returns true only when the fragment is non-null and currently added, and its host activity
 * exists and is not finishing. On API 17 and above the host activity must also not be destroyed.
 */
fun Fragment?.actived(): Boolean {
    if (this == null) return false
    if (this.activity == null) return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        if (this.activity!!.isFinishing) return false
        if (this.activity!!.isDestroyed) return false
        if (!isAdded) return false
    } else {
        if (this.activity!!.isFinishing || !isAdded) return false
    }
    return true
}

/**
 * 设置沉浸式状态栏
 */
fun Activity.setStatusBarTranslucent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

/**
 * 设置状态栏颜色
 */
fun Activity.setStatusBarColor(@ColorRes colorRes: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor assignment below to
        // take effect; the colour resource is resolved against this activity.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }
}

/**
 * 沉浸式状态栏后设置状态栏文字颜色，6.0及以上有效
 * @param dark 是否改为黑色
 */
fun Activity.setStatusBarTextColorIsBlack(dark: Boolean) {
    val decorView = this.window.decorView
    if (dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assigning systemUiVisibility replaces every earlier flag. So calling with dark below
            // API 23 leaves the bar unchanged, while the false branch drops LIGHT_STATUS_BAR by
            // overwriting it.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    } else {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
