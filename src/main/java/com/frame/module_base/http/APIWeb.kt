/*
 * Web page addresses opened by the app, plus a mutable web base that starts from getBaseWebUrl,
 * which returns the release constant.
 */
package com.frame.module_base.http

object APIWeb {

    //在线服务/隐私协议/注册协议/用户手册网页
    const val ONLINE_SERVER = "https://oss.app-one.example/html/server.html" //在线客服
    const val PRIVACY_AGREEMENT = "https://oss.app-one.example/html/privacy.html" //隐私协议
    const val REGISTER_AGREEMENT = "https://oss.app-one.example/html/regiseagreement.html" //注册协议
    const val USER_AGREEMENT = "https://oss.app-one.example/html/userstruction.html" //用户手册
    const val YINSI_AGREEMENT = "https://oss.app-one.example/html/ysxy.html"//隐私协议
    const val BASE_WEB_URL_TEST = "https://oss.app-one.example/app/sit" //网关sit
    const val BASE_WEB_URL_UAT = "https://oss.app-one.example/app/uat" //网关uat
    const val BASE_WEB_URL_RELEASE = "https://oss.app-one.example/app" //网关prod
    var BASE_WEB_URL: String = getBaseWebUrl()
    const val BASE_WEB_URL_STATIC = "https://oss.app-one.example"   // 存放广告静态资源4 图片或者html页面
    /**
     * A getter rather than a stored value, so it is rebuilt from the current BASE_WEB_URL on each
     * read and follows any later reassignment.
     */
    val BDF_INDEX get() = BASE_WEB_URL + "/index.html"  // 首页

    private fun getBaseWebUrl() = BASE_WEB_URL_RELEASE

}
