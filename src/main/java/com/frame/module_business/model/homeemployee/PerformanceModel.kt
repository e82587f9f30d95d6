/*
 * A single title and value string pair, such as one labeled performance figure.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

class PerformanceModel(
    val title:String,
    val value:String
):BaseModel()
