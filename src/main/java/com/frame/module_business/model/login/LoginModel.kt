/*
 * Carries a user record with a token, uid, phone and name as read-only strings.
 */
package com.frame.module_business.model.login

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * Being a data class, it gets copy and field-based equality.
 */
data class LoginModel(
    val alias: String,
    val book: String,
    val ctime: String,
    val live: String,
    val mid: String,
    val name: String,
    val phone: String,
    val real: String,
    val token: String,
    val type: String,
    val uid: String,
) : BaseModel(), Serializable {

}
