package com.frame.module_base.common

/**
 * Collects string keys in one object so that code writing a value and code reading it can share
 * one constant; every value here is distinct, so no two keys collide.
 */
object IntentConstant {

    const val STRING: String = "String"
    const val INT: String = "int"
    const val BOOLEAN: String = "boolean"
    const val LIST: String = "list"
    const val DOUBLE: String = "double"
    const val FLOAT: String = "float"
    const val LONG: String = "long"
    const val OBJECT: String = "object"
    const val BUNDLE: String = "bundle"
    const val AROUTER_PATH: String = "arouter_path"
    const val UID: String = "uid"
    /**
     * LOGIN_MODEL and WEBEVENT keep CamelCase values while most others are lower case, so any
     * lookup must match the exact spelling shown.
     */
    const val LOGIN_MODEL: String = "LoginModel"
    const val WEBEVENT: String = "WebEvent"

    const val SMS_CODE: String = "smsCode"
    const val CAPTCHA_CODE: String = "captcha_code"
    const val PHONE: String = "phone"
    const val TYPE: String = "type"
    const val CAPTCHA_ANSWER: String = "captcha_answer"

    const val QR_CODE_SCAN_RESULT: String = "qr_code_scan_result"

    const val ORDER_ID: String = "order_id"
    const val ORDER_CODE: String = "order_code"
    const val SN_CODE: String = "sn_code"
    const val START_SN_CODE: String = "start_sn_code"
    const val END_SN_CODE: String = "end_sn_code"
    const val PRICE: String = "price"


}
