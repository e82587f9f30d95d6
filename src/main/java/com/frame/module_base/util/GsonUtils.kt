package com.frame.module_base.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object GsonUtils {
    val gson: Gson = GsonBuilder().create()

    /**
     * 转成json
     *
     * String json = GsonUtils.toJson(obj);
     *
     * @param src object
     * @return String
     */
    fun toJson(src: Any?): String {
        // A null value gives an empty string, not the text "null" that Gson would produce.
        if (src == null) {
            return ""
        }
        return gson.toJson(src)
    }

    /**
     * json字符串转成对象
     *
     * @param json String
     * @param <T>  T
     * @return T
     */
    inline fun <reified T : Any?> fromJson(json: String?): T? {
        var t: T?
        if (!json.isNullOrEmpty()) {
            t = null
            try {
                // T::class.java loses generic arguments, so a type like List<X> needs the Type
                // overload below. A null or empty json, or one that fails to parse, yields null.
                t = gson.fromJson(json, T::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            return null
        }
        return t
    }

    /**
     * json字符串按指定类型转成对象<br>
     *
     * Type type = new TypeToken<ArrayList<T>>() {}.getType();<br>
     * ArrayList<T> objs = GsonUtils.fromJson(jsonString, type);<br>
     *
     * @param json String
     * @param type Type
     * @return T
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        var t: T? = null
        try {
            // A null json gives null from Gson. Parse errors are printed and also give null.
            t = gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t
    }

}
