/*
 * Immutable holder for a credential set: access key pair, security token, expiration and request
 * id.
 */
package com.frame.module_business.model.mine

import com.frame.module_base.base.BaseModel

data class OssTokenModel (
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val requestId: String,
    val securityToken: String
) : BaseModel()
