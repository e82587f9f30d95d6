/*
 * Carries a product id and a quantity given as a string.
 */
package com.frame.module_business.event

class GoodsSaleEvent constructor(val productId: String, val num: String)
