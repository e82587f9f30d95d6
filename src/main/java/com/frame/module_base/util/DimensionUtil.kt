package com.frame.module_base.util

import android.app.Activity
import android.content.Context
import kotlin.math.sqrt

/**
 * 尺寸工具
 */
object DimensionUtil {

    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** 屏幕英寸, one decimal */
    fun getScreenInch(activity: Activity): Double {
        val dm = activity.resources.displayMetrics
        val w = dm.widthPixels / dm.xdpi
        val h = dm.heightPixels / dm.ydpi
        return Math.round(sqrt((w * w + h * h).toDouble()) * 10) / 10.0
    }
}
