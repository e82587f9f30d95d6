package com.frame.module_base.util

import java.security.MessageDigest

object Md5Util {

    /** 32 位小写 MD5 of the UTF-8 bytes */
    fun getMd5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
