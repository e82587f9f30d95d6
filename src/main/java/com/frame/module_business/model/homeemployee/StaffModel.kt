package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

import java.io.Serializable

/**
 *      员工 model
 */
data class StaffModel(
    val createTime: String,
    val handoverTargetUid: String,
    val job: String,
    val jobDesc: String,
    val name: String,
    val phone: String,
    val alias: String,
    val resignTime: String,
    val shopId: String,
    val shopName: String,
    val status: String,
    val uid: String,
    val workStatus: String,
    val workWeek: String
) : BaseModel(),Serializable
