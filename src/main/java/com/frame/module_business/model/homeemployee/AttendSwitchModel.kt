/*
 * Pairs separate Boolean clock-in and clock-out switches with one uid.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class AttendSwitchModel(
    val clockInSwitch: Boolean,
    val clockOutSwitch: Boolean,
    val uid: String
):BaseModel()
