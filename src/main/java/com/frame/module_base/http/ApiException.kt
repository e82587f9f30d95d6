package com.frame.module_base.http

/**
 * 自定义错误
 */
class ApiException(msg: String) : Exception(msg)
