/*
 * Data class pairing a kind code with a Long count.
 */
package com.frame.module_business.event

data class ShopInfoEvent constructor(val kindCode: String, val num: Long)
