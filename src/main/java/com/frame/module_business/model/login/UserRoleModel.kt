/*
 * Holds the shops tied to a user: shopList carries full Shop records, while each role list and
 * pushTags hold plain strings.
 */
package com.frame.module_business.model.login

import com.frame.module_base.base.BaseModel

data class UserRoleModel(
    val shopList: List<Shop>,
    val investShopList: List<String>,
    val managerShopList: List<String>,
    val salesManShopList: List<String>,
    val buyerShopList: List<String>,
    val pushTags: List<String>
) : BaseModel()
