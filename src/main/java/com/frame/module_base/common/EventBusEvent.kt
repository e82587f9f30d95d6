/*
 * Carries an integer code and an optional payload through the default EventBus; the companion
 * lists the known codes and offers one call that builds an event and posts it.
 */
package com.frame.module_base.common

import org.greenrobot.eventbus.EventBus

/**
 * Both fields are mutable and nullable, and code defaults to 0, a value none of the listed
 * constants uses.
 */
class EventBusEvent(var code: Int? = 0, var data: Any? = null) {

    companion object {

        const val VERIFICATION_SUCCESS = 1
        const val HANDOVER_CANCEL_SUCCESS = 2
        const val CANCEL_VERIFICATION_SUCCESS = 3
        const val HANDOVER_RECEIVE_SUCCESS = 4
        const val UPDATE_RECEIVE_ADDRESS_SUCCESS = 5
        const val SELECT_AREA_PROVINCE = 6
        const val SELECT_AREA_CITY = 7
        const val SELECT_AREA_COUNTY = 8
        const val SAMPLE_APPLY_SUCCESS = 9
        const val CANCEL_SAMPLE_SUCCESS = 16
        const val STORE_ARRIVE_SUCCESS = 17
        const val SALES_RETURN_SUCCESS = 18
        const val SALES_RETURN_LOGISTIC_SUCCESS = 19
        const val COUPON_SALES_RETURN_SUCCESS = 21
        const val PURCHASE_SUCCESS = 20
        const val REAL_NAME_SUCCESS = 22
        const val HANDOVER_CHANGE_STAFF = 23
        const val POST_USER_INFO = 24
        const val AFTER_SALE_SUCCESS = 25


        @JvmStatic
        fun sendEventBus(code: Int, data: Any? = null) {
            // The code parameter is a non-null Int, so events sent through this helper never carry
            // a null code.
            EventBus.getDefault().post(EventBusEvent(code, data))
        }
    }

}
