/*
 * Turns loosely typed numeric strings into numbers and two-decimal display text. Every String
 * overload first goes through strToDouble, so bad input becomes 0 rather than an exception.
 */
package com.frame.module_base.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object NumberUtil {
    /**
     * Null, empty or unparsable text all give 0.0, so "abc" and "" read the same as "0".
     */
    fun strToDouble(value: String?): Double {
        return try {
            if (!value.isNullOrEmpty()) {
                value.toDouble()
            } else {
                0.0
            }
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Follows the same fallback rules: a decimal such as "12.5" fails toLong and yields 0.
     */
    fun strToLong(value: String?): Long {
        return try {
            if (!value.isNullOrEmpty()) {
                value.toLong()
            } else {
                0L
            }
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * 保留两位数 四舍五入
     */
    fun limitDoubleTwo(value: Double): String {
        // Pattern "0.00" always prints two decimals, so 12.5 gives "12.50"; the decimal separator
        // follows the default locale.
        val decimalFormat = DecimalFormat("0.00")
        decimalFormat.roundingMode = RoundingMode.HALF_UP
        return decimalFormat.format(value)
    }

    /**
     * 保留两位数 四舍五入
     */
    fun limitDoubleTwo(value: String?): String {
        return limitDoubleTwo(strToDouble(value))
    }

    /**
     * 单位分转为元  保留两位
     */
    fun limitDoubleTwoPenny(value: String?): String {
        // The input is in cents, so "1234" becomes 12.34 and prints "12.34".
        val cents = strToDouble(value)
        return limitDoubleTwo(cents / 100)
    }

    /**
     * 转为百分比 保留两位
     */
    fun limitDoublePercent(value: String?): String {
        return limitDoublePercent(strToDouble(value))
    }

    /**
     * 转为百分比 保留两位
     */
    fun limitDoublePercent(value: Double): String {
        return limitDoubleTwo(value * 100) + "%"
    }

    /**
     * 去掉多余的零
     */
    fun stripTrailingZeros(value: Double): String {
        // valueOf plus toPlainString prints 1.50 as "1.5" and 100.0 as "100", not "1E+2".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
    }
}
