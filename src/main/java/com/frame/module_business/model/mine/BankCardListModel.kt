/*
 * Immutable bank card record whose fields are all strings; it also implements Serializable, so
 * Java serialization can write and read whole instances.
 */
package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

import java.io.Serializable

data class BankCardListModel(
    val auth2: String,
    val auth3: String,
    val auth4: String,
    val bankCode: String,
    val bankName: String,
    val cardDesc: String,
    val cardNo: String,
    val cardType: String,
    val dcFlag: String,
    val logo: String,
    val phone: String,
    val name: String
) : BaseModel(), Serializable
