package com.frame.module_base.common

/**
 * Defines string keys for values about login, user identity, shop details and base URLs. Each key
 * is prefixed with sp_ and all are distinct, so a value written under one key cannot overwrite
 * another.
 */
object SPConstant {

    const val SP_IS_FIRST_IN = "sp_is_first_in"
    const val SP_LOGIN_PWD = "sp_login_pwd"
    const val SP_REMEMBER_LOGIN_PWD = "sp_remember_login_pwd"
    const val SP_TOKEN = "sp_token"
    const val SP_UID = "sp_uid"

    const val SP_IDENTITY = "sp_identity"
    const val SP_ALIAS = "sp_alias"
    const val SP_PHONE = "sp_phone"
    const val SP_PUSH_TAGS = "sp_push_tags"
    const val SP_NAME = "sp_name"
    const val SP_SHOP_LAT = "sp_shop_lat"
    const val SP_SHOP_LNG = "sp_shop_lng"
    const val SP_SHOP_NAME = "sp_shop_name"
    const val SP_SHOP_ID = "sp_shop_id"
    const val SP_REAL_NAME_STATUS = "sp_real_name_status"
    const val SP_SCREEN_INCH = "sp_screen_inch"
    const val SP_KIND_CLASSIFY_LIST = "sp_kind_classify_list"

    const val SP_USER_TYPE = "sp_user_type"
    const val SP_BASE_URL = "sp_base_url"
    const val SP_BASE_WEB_URL = "sp_base_web_url"
    const val SP_BASE_ROUTER_URL = "sp_base_router_url"

    /**
     * Several keys from here on mix camelCase into the value, such as sp_gpsX and
     * sp_shop_openHours. Any stored data must match this exact spelling.
     */
    const val SP_GPS_X = "sp_gpsX"
    const val SP_GPS_Y = "sp_gpsY"
    const val SP_SHOP_ATTENDANCE_RANGE="sp_shop_attendance_range"
    const val SP_SHOP_OPEN_HOURS="sp_shop_openHours"
    const val SP_SHOP_CLOSE_HOURS="sp_shop_closeHours"
    const val SP_BUYER_SHOP_LIST="sp_buyerShopList"
    const val SP_SALES_MAN_SHOP_LIST="sp_salesManShopList"
    const val SP_MANAGER_SHOP_LIST="sp_managerShopList"
    const val SP_INVEST_SHOP_LIST="sp_investShopList"
    const val SP_SHOP_WECHAT_APP_QR_CODE="sp_shop_wechat_app_qr_code"

}
