/*
 * Returns the UTDevice device identifier, read through the application-wide context.
 */
package com.frame.module_base.util

import com.frame.module_base.App
import com.ta.utdid2.device.UTDevice

object UUIDUtil {

    /**
     * 直接返回唯一值
     */
    fun getUUID(): String {
        return UTDevice.getUtdid(App.instance)
    }
}
