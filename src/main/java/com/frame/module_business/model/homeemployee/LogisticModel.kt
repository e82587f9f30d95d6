/*
 * Shipment tracking result: carrier and number, status text fields, and its LogisticListModel step
 * entries in list.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class LogisticModel(
    val com: String,
    val company: String,
    val list: List<LogisticListModel>,
    val no: String,
    val status: String,
    val status_desc: String,
    val status_detail: String
):BaseModel()
