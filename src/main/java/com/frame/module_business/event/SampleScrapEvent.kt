/*
 * Carries a kind code, a string quantity and a picture path.
 */
package com.frame.module_business.event

class SampleScrapEvent constructor(val kindCode: String, val num: String, val picturePath: String)
