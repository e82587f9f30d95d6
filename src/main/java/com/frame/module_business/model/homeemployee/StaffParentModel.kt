/*
 * Immutable holder pairing a staff list with orders awaiting confirmation.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

data class StaffParentModel(val staffList: List<StaffModel>, val waitConfirmOrder: List<WaitConfirmOrderModel>) : BaseModel()
