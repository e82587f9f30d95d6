/*
 * After each edit, writes the typed quantity into the cart item's buyCount and calls the
 * fragment's shoppingCartChangeDialog.
 */
package com.bribefen.module_home_employee.purchase

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.StoreModel

class ShoppingCartTextWatcher(private val editText: EditText, private val adapter: ShoppingCartAdapter, private val helper: BaseViewHolder, private val item: StoreModel) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        var quantity = NumberUtil.strToLong(editText.text.toString())
        // Zero or less becomes 1; the setText call re-enters this method, which then reads 1 and
        // stops.
        if (quantity <= 0) {
            quantity = 1
            editText.setText("1")
        }
        item.buyCount = quantity
        adapter.mFragment.shoppingCartChangeDialog()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
