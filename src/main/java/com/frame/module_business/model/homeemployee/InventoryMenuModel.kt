/*
 * Menu entry pairing a display name with a route string and an argument Bundle.
 */
package com.frame.module_business.model.homeemployee

import android.os.Bundle
import com.frame.module_base.base.BaseModel

class InventoryMenuModel(val bundle: Bundle, val name: String, val routerUrl: String) : BaseModel()
