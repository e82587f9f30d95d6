/*
 * Stores lists as Gson JSON strings under a key in EasySP preferences and reads them back.
 * saveList and getList must therefore use the same key and element type.
 */
package com.frame.module_base.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.white.easysp.EasySP

object SPUtil {
    /**
     * 保存list
     */
    inline fun <reified T> saveList(context: Context, key: String, list: List<T>) {
        //定义集合
        val type = object : TypeToken<List<T>>() {}.type
        //将list转化为json文本
        EasySP.init(context).putString(key, Gson().toJson(list, type))
    }

    /**
     * 获取模型list
     */
    inline fun <reified T> getList(context: Context, key: String): List<T> {
        //定义集合
        val listType = TypeToken.getParameterized(List::class.java, T::class.java).type
        // 取集合
        val json = EasySP.init(context).getString(key, "")
        // A missing or empty entry yields a new empty list instead of a parse error.
        return when {
            json.isNullOrEmpty() -> {
                ArrayList()
            }
            else -> {
                Gson().fromJson(json, listType)
            }
        }
    }
}
