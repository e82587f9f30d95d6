/*
 * Error code and separator that onError uses to split error messages.
 */
package com.frame.module_base.http

object HttpCodeConstant {
    const val LOGIN_EXPIRE_CODE = "102.104"//登录过期
    const val SEPARATOR = "■■■"
}
