package com.frame.module_base.util

import android.util.Log
import com.orhanobut.logger.Logger

/**
 * 日志控制
 */
object LogUtil {

    /**
     * LOG 日志
     */
    var loggable = false


    /**
     * 是否是 类装饰
     */
    private var isLogClass = false

    /**
     * Until this runs, loggable stays false and every method below returns without output.
     */
    fun init(loggable: Boolean, isLogClass: Boolean) {
        this.loggable = loggable
        this.isLogClass = isLogClass
    }

    /**
     * debug -日志
     */
    fun d(msg: String?) {
        if (!loggable) {
            return
        }
        Logger.d(msg)
    }

    /**
     * debug -日志
     */
    fun d(vararg msg: String) {
        if (!loggable) {
            return
        }
        val builder = StringBuilder()
        for (string in msg) {
            // Each part gets a " + " prefix, so d("a", "b", "c") logs " + a + b + c". Two plain
            // strings resolve to d(tag, msg) instead, since Kotlin prefers the non-vararg
            // overload.
            builder.append(" + $string")
        }
        Logger.d(builder.toString())
    }

    /**
     * error -日志
     */
    fun e(msg: String) {
        val decoded = decode(msg)
        if (!loggable) {
            return
        }
        // When isLogClass is false, errors go to the system Log under the fixed tag "TAG" rather
        // than through Logger.
        if (!isLogClass) {
            eLocal("TAG", decoded)
        } else {
            Logger.e(decoded)
        }
    }


    /**
     * verbose -日志
     */
    fun v(msg: String) {
        if (!loggable) {
            return
        }
        Logger.v(msg)
    }

    /**
     * info -日志
     */
    fun i(tag: String, msg: String) {
        if (!loggable) {
            return
        }
        Logger.i("$tag : $msg")
    }

    /**
     * debug -日志
     */
    fun d(tag: String, msg: String) {
        if (!loggable) {
            return
        }
        Logger.d("$tag : $msg")
    }

    /**
     * error -日志
     */
    fun e(tag: String, msg: String) {
        if (!loggable) {
            return
        }
        Logger.e("$tag : $msg")
    }

    /**
     * verbose -日志
     */
    fun v(tag: String, msg: String) {
        if (!loggable) {
            return
        }
        Logger.v("$tag : $msg")
    }

    /**
     * error -日志（系统 Log）
     */
    fun eLocal(tag: String, msg: String) {
        if (!loggable) {
            return
        }
        Log.e(tag, msg)
    }

    /**
     * 日志输出中文
     * @param unicodeStr
     * @return
     */
    fun decode(unicodeStr: String): String {
        var retBuf = StringBuffer()
        val maxLoop = unicodeStr.length
        var i = 0
        while (i < maxLoop) {
            if (unicodeStr[i] == '\\') {
                if (i < maxLoop - 5 && (unicodeStr[i + 1] == 'u' || unicodeStr[i + 1] == 'U'))
                    try {
                        retBuf.append(
                            unicodeStr.substring(i + 2, i + 6).toInt(16).toChar()
                        )
                        // Together with the i++ below, this skips the whole six-character escape.
                        i += 5
                    } catch (e: NumberFormatException) {
                        // If the four characters are not hex, only the backslash is copied here.
                        // The following characters are copied one by one on later passes.
                        retBuf.append(unicodeStr[i])
                    }

                else
                    retBuf.append(unicodeStr[i])
            } else {
                retBuf.append(unicodeStr[i])
            }
            i++
        }
        return retBuf.toString()
    }

    /**
     * 日志输出model对象
     * @param tag
     * @param model
     */
    fun logModel(tag: String, model: Any?) {
        logJson(tag, GsonUtils.toJson(model))
    }

    /**
     * 输出json
     * @param json
     */
    fun logJson(json: String) {
        logJson("", json)
    }

    /**
     * 输出json
     * @param json
     * @param tag
     */
    fun logJson(tag: String, json: String) {
        if (!loggable) {
            return
        }
        // JSON always goes to the system Log at error level, whatever isLogClass is set to.
        Log.e(tag, JsonUtils.stringToJSON(json))
    }
}
