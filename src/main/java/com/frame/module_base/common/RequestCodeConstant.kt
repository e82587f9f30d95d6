package com.frame.module_base.common

/**
 * Holds integer request codes in one object; every value listed is distinct, running 1 to 9, then
 * 16 to 25, then 32.
 */
object RequestCodeConstant {

    const val REQUEST_CODE_CAPTCHA = 1

    const val REQUEST_CODE_REGISTER = 2

    const val REQUEST_CODE_FIND_LOGIN_PWD = 3

    const val REQUEST_CODE_SMS_LOGIN = 4

    const val REQUEST_CODE_BIND_BANK_CARD = 5

    const val REQUEST_CODE_REAL_NAME = 6

    const val REQUEST_CODE_BANK_CARD_LIST = 7

    const val REQUEST_CODE_SELECT_PICTURE = 8

    const val REQUEST_CODE_SCAN = 9

    const val REQUEST_CODE_SCAN_INTEGRAL = 16

    const val REQUEST_CODE_SCAN_PAY_CODE = 17

    const val REQUEST_CODE_QUERY_USER_INFO = 18

    const val REQUEST_CODE_GUARANTEE_SCAN = 19

    const val REQUEST_CODE_SELECT_SHOP = 20

    const val REQUEST_CODE_OPEN_BLUETOOTH = 21

    const val REQUEST_CODE_FACE_RECOGNITION = 22

    const val REQUEST_CODE_USE_COUPON = 23

    const val REQUEST_CODE_SELECT_ADDRESS = 24

    const val REQUEST_CODE_SALES_RETURN_SCAN_SN = 25

    /**
     * The sequence skips 10 to 15 and 26 to 31, so a new code may use one of those gaps or a value
     * above 32, provided it repeats no existing value.
     */
    const val REQUEST_CODE_PURCHASE_SEARCH = 32


}
