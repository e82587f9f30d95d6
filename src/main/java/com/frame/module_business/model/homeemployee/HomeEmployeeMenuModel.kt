package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

/**
 * 描述：员工中心菜单数据
 */
class HomeEmployeeMenuModel(
    val name:String,
    val iconRes:Int,
    val routerUrl:String
) : BaseModel() {
}
