/*
 * Mutable holder pairing a handover detail id with item type, confirmed value and remark.
 */
package com.bribefen.module_home_employee.handover.receive

class ReceiveEvent(var handoverDetailId: String, var itemType: String, var confirmValue: String, var remark: String)
