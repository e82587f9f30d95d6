/*
 * Holds the server base addresses for each environment. BASE_URL and BASE_ROUTER_URL are mutable
 * and start from the private getters, which both return the release constants.
 */
package com.frame.module_base.http

//API 根路径
object API {

    //测试  /  正式环境域名地址
    const val BASE_URL_TEST = "https://sit.app.app-one.example" //网关sit
    const val BASE_URL_UAT = "https://uat.app.app-one.example" //网关uat
    const val BASE_URL_RELEASE = "https://prd.app.app-one.example" //网关prod
    /**
     * Calling the getter during object setup works because const values are inlined at compile
     * time.
     */
    var BASE_URL: String = getBaseUrl()

    //路由 测试环境域名地址/正式环境域名地址
    const val BASE_ROUTER_URL_TEST = "http://sit.router.app-two.example"
    const val BASE_ROUTER_URL_UAT = "http://uat.router.app-two.example"
    const val BASE_ROUTER_URL_RELEASE = "http://prd.router.app-two.example"
    var BASE_ROUTER_URL: String = getBaseRouterUrl()

    //oss 环境域名地址
    const val BASE_OSS_URL = "http://www.app-one.example"

    private fun getBaseUrl(): String {
        return BASE_URL_RELEASE
    }

    private fun getBaseRouterUrl(): String {
        return BASE_ROUTER_URL_RELEASE
    }

}
