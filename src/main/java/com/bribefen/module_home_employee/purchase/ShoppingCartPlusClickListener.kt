/*
 * Increases the quantity field by one up to 999; focusing first lets the focus listener attach the
 * watcher so the item gets the new value.
 */
package com.bribefen.module_home_employee.purchase

import android.view.View
import android.widget.EditText

import com.frame.module_base.util.NumberUtil

class ShoppingCartPlusClickListener(private val editText: EditText?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val quantity = NumberUtil.strToLong(editText?.text.toString())
        if (quantity < 999) {
            editText?.requestFocus()
            editText?.setText((quantity + 1).toString())
        }
    }
}
