/*
 * Serializable holder for a nested H5 page's URL and title, both empty by default.
 */
package com.frame.module_business.web

import java.io.Serializable

/**
 * H5嵌套页面数据记录
 */
class WebEvent : Serializable {
    var url: String = ""
    var title: String = ""
}
