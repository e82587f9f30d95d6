/*
 * Carrier record usable as a picker-wheel item: getPickerViewText makes the wheel label each row
 * with its com value.
 */
package com.frame.module_business.model.homeemployee

import com.contrarywind.interfaces.IPickerViewData
import com.frame.module_base.base.BaseModel

data class LogisticComListModel(
    val com: String,
    val heat: String,
    val id: String,
    val isNeedPhone: Boolean,
    val no: String,
    val status: String
) : BaseModel(), IPickerViewData {

    override fun getPickerViewText(): String {
        return com
    }
}
