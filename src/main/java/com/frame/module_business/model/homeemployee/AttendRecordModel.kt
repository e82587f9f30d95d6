/*
 * Immutable attendance record keeping every time and date as a string, so this class does no
 * parsing or comparison; unlike AreaListModel, it is Serializable.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel
import java.io.Serializable

data class AttendRecordModel(
    val attendFlag: String,
    val attendNode: String,
    val attendTime: String,
    val checkPoint: String,
    val date: String,
    val endTime: String,
    val isEffect: Boolean,
    val shopId: String,
    val startTime: String,
    val uid: String
):BaseModel(), Serializable
