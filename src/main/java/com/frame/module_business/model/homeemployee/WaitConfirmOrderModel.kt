/*
 * Holds a handover order record with matching submitter and confirmer details: name, phone, time,
 * uid and alias.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 * Every field is a read-only, non-null String, so times and status stay as unparsed text.
 */
data class WaitConfirmOrderModel(
    val confirmName: String,
    val confirmPhone: String,
    val confirmTime: String,
    val confirmUid: String,
    val confirmAlias: String,
    val day: String,
    val deff: String,
    val handoverOrderId: String,
    val shopId: String,
    val status: String,
    val submitName: String,
    val submitPhone: String,
    val submitTime: String,
    val submitUid: String,
    val submitAlias: String,
) : BaseModel(), Serializable {
}
