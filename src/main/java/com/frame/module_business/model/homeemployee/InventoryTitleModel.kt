/*
 * Title entry whose isChecked flag is a var, so it can change after construction.
 */
package com.frame.module_business.model.homeemployee

import com.frame.module_base.base.BaseModel

class InventoryTitleModel(val title: String, var isChecked: Boolean) : BaseModel()
