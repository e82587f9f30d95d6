/*
 * Pairs a display name and an Int icon value with a routerUrl string.
 */
package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

class MineMenuModel(val name: String, val iconRes: Int, val routerUrl: String) :
    BaseModel()
