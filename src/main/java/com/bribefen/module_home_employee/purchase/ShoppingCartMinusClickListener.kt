/*
 * Decreases the quantity field by one, never below 1; focusing first lets the focus listener
 * attach the watcher, so the new value reaches the item.
 */
package com.bribefen.module_home_employee.purchase

import android.view.View
import android.widget.EditText

import com.frame.module_base.util.NumberUtil

class ShoppingCartMinusClickListener(private val editText: EditText?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val quantity = NumberUtil.strToLong(editText?.text.toString())
        if (quantity > 1) {
            editText?.requestFocus()
            editText?.setText((quantity - 1).toString())
        }
    }
}
