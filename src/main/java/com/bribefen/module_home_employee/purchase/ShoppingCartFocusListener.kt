/*
 * Keeps the quantity watcher attached only while the field has focus, so text set while unfocused
 * does not update the item.
 */
package com.bribefen.module_home_employee.purchase

import android.view.View
import android.widget.EditText

class ShoppingCartFocusListener(private val editText: EditText, private val textWatcher: ShoppingCartTextWatcher) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            editText.addTextChangedListener(textWatcher)
        } else {
            editText.removeTextChangedListener(textWatcher)
        }
    }
}
