/*
 * Carries the brokenSn and brokenPicture strings set at construction.
 */
package com.frame.module_business.event

class WarrantyEvent constructor(val brokenSn: String, val brokenPicture: String)
