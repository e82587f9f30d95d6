/*
 * Carries a single warrantySnCode string set at construction.
 */
package com.frame.module_business.event

class WarrantyRenewEvent constructor(val warrantySnCode: String)
