/*
 * Builds SpannableStrings with one style span over a [start, end) range, and checks phone number
 * and password input by trimmed length alone. Each span method copies plain text into a new
 * SpannableString, attaches a single span and returns it. Passing the result back in as a String
 * drops earlier spans, so to combine styles a caller must set more spans on the returned object.
 * Start must not exceed end and both must lie within the text, or setSpan throws. With
 * SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge stays unstyled.
 */
package com.frame.module_base.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

/**
 * @do 文本设置工具类
 */
object StringUtil {
    /**
     * 超链接
     * 路径 URL 起始位置
     * end 结束位置
     */
    fun addUrlSpan(string: String, url: String, start: Int, end: Int): SpannableString {
        // URLSpan makes the range clickable only when the TextView has a movement method such as
        // LinkMovementMethod.
        val spannableString: SpannableString = SpannableString(string)
        spannableString.setSpan(
            URLSpan(url),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 设置背景颜色
     * 起始位置
     * end 结束位置
     * 背景颜色
     */
    fun addBackColorSpan(string: String, start: Int, end: Int, color: Int): SpannableString {
        // The color is a packed ARGB int, not a color resource id.
        val spannableString: SpannableString = SpannableString(string)
        spannableString.setSpan(
            BackgroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 设置字体颜色
     * 起始位置
     * end 结束位置
     * 字体颜色
     */
    fun addForeColorSpan(string: String, start: Int, end: Int, color: Int): SpannableString {
        val spannableString: SpannableString = SpannableString(string)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 设置字体大小
     * 起始位置
     * end 结束位置
     * 字体大小
     */
    fun addFontSpan(string: String, start: Int, end: Int, size: Int): SpannableString {
        val spannableString: SpannableString = SpannableString(string)
        // AbsoluteSizeSpan reads size as pixels, so 16 means 16px rather than 16sp.
        spannableString.setSpan(
            AbsoluteSizeSpan(size),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 设置字体大小和文本大小成比例
     * 起始位置
     * end 结束位置
     * 字体大小和文本大小比例
     */
    fun addFontSpanRelative(
        string: String,
        start: Int,
        end: Int,
        size: Float
    ): SpannableString {
        val spannableString: SpannableString = SpannableString(string)
        // The size is a multiplier of the surrounding text size, so 1.5f draws the range 50%
        // larger.
        spannableString.setSpan(
            RelativeSizeSpan(size),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 字体样式
     * Typeface.NORMAL：正常字体
     * Typeface.BOLD：粗体
     * Typeface.BOLD_ITALIC： 粗斜体
     */
    fun addStyleSpan(string: String, start: Int, end: Int): SpannableString {
        val spannableString: SpannableString = SpannableString(string)
        // The style is fixed at BOLD_ITALIC whatever the caller passes.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD_ITALIC),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 删除线
     */
    fun addStrikeSpan(string: String, start: Int, end: Int): SpannableString {
        val spannableString: SpannableString = SpannableString(string)
        spannableString.setSpan(
            StrikethroughSpan(),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 下划线
     */
    fun addUnderLineSpan(string: String, start: Int, end: Int): SpannableString {
        val spannableString: SpannableString = SpannableString(string)
        spannableString.setSpan(
            UnderlineSpan(),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 判断手机号
     */
    fun isPhoneNumber(number: String): Boolean {
        // Only the trimmed length is tested, so any 11 characters pass.
        return number.trim().length == 11
    }


    /**
     * 校验合格密码
     * 长度 6 到 16
     */
    fun isPassword(password: String): Boolean {
        // A trimmed length from 6 to 16 inclusive passes, so leading and trailing spaces do not
        // count toward the limit.
        return password.trim().length in 6..16
    }
}
