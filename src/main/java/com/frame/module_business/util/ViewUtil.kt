/*
 * Helpers for views and the hosting Activity: sharing one listener across views, driving the top
 * NavigationBar, checking required text fields, and styling text or window size. Every
 * navigation-bar setter goes through getNavigationBar, so on an Activity that is not a
 * ContainerActivity it does nothing.
 */
package com.frame.module_business.util

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.frame.module_base.util.DialogUtil
import com.frame.module_business.activity.ContainerActivity
import com.frame.module_business.widget.NavigationBar

/**
 * View相关
 */
object ViewUtil {

    //设置监听
    fun viewBindOnClick(listener: View.OnClickListener, vararg view: View) {
        // Every view shares the same listener, so a listener that needs the source view must use
        // the View argument it receives.
        view.forEach { it.setOnClickListener(listener) }
    }

    //设置监听
    fun viewBindOnLongClick(listener: View.OnLongClickListener, vararg view: View) {
        view.forEach { it.setOnLongClickListener(listener) }
    }

    /**
     * 顶部工具条
     */
    fun getNavigationBar(mActivity: Activity): NavigationBar? {
        // Only ContainerActivity exposes a bar. Other activities get null, and the ?. calls below
        // skip the call.
        if (mActivity is ContainerActivity) {
            return mActivity.getNavigationBar()
        }
        return null
    }

    fun setNavigationBarTitle(mActivity: Activity, title: String) {
        getNavigationBar(mActivity)?.setTitle(title)
    }

    fun setNavigationBarGone(mActivity: Activity) {
        getNavigationBar(mActivity)?.visibility = View.GONE
    }

    fun setNavigationBarBackPressedListener(
        mActivity: Activity,
        onBackPressedListener: NavigationBar.OnBackPressedListener
    ) {
        getNavigationBar(mActivity)?.setOnBackPressedListener(onBackPressedListener)
    }

    fun setNavigationBarRightClickListener(
        mActivity: Activity,
        text: String,
        listener: View.OnClickListener
    ) {
        getNavigationBar(mActivity)?.setRightClickListener(text, listener)
    }

    /**
     * 显示为空提示，并返回是否为空
     */
    fun isTextViewEmptyToToast(mActivity: Activity, vararg textView: TextView): Boolean {
        // Fields are checked in the given order, and the check stops at the first blank one, so
        // only that field's hint is shown. With no fields passed, it returns false.
        textView.forEach {
            val text = it.text.toString()
            // Because of trim(), whitespace-only text such as "  " counts as empty.
            if (text.trim().isEmpty()) {
                DialogUtil.showCustomSimpleDialog(mActivity, it.hint)
                return true
            }
        }
        return false
    }

    /**
     * 设置下划线
     */
    fun setTextViewUnderline(vararg textView: TextView) {
        textView.forEach {
            // Assigning flags replaces all existing paint flags instead of adding to them, which
            // clears anti-aliasing, so it is turned back on next.
            it.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
            it.paint?.isAntiAlias = true
        }
    }

    /**
     * 界面全屏显示
     */
    fun setActivityFullScreen(mActivity: Activity) {
        val window = mActivity.window
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        // Writing the attributes back is what makes the window apply the new size.
        window.attributes = params
    }
}
