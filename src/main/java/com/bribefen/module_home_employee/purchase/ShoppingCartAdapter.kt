/*
 * Binds shopping-cart rows for PurchaseFragment: image, name, attribute, editable quantity and a
 * selection checkbox. Each bind writes the item's state into the views, then attaches new
 * listeners bound to that item, so checkbox changes update isSelected and quantity edits, typed or
 * made with the minus and plus icons, update buyCount and notify the fragment through the text
 * watcher. mFragment is read by ShoppingCartTextWatcher.
 */
package com.bribefen.module_home_employee.purchase

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.StoreModel
import com.bribefen.module_home_employee.R

class ShoppingCartAdapter(dataList: List<StoreModel>, val mFragment: PurchaseFragment) : BaseRecyclerAdapter<StoreModel>(dataList, R.layout.item_shopping_cart) {
    override fun convert(helper: BaseViewHolder, item: StoreModel?) {
        if (item != null) {

            val logoTarget = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, item.product.picturePath, logoTarget, 4)
            // A recycled row drops the previous item's listeners first: the checkbox listener and,
            // through its focus listener, a watcher attached to a focused quantity field.
            helper.itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
            helper.itemView.findViewById<EditText>(R.id.et_num).clearFocus()
            helper.setText(R.id.tv_goods_name, item.product.name)
                .setText(R.id.tv_des, item.product.secondAttr)
                .setText(R.id.et_num, "${item.buyCount}")
                .setChecked(R.id.checkBox, item.isSelected)
                .addOnClickListener(R.id.iv_subtract, R.id.iv_add)

            // Attached after setChecked so that restoring the stored state does not fire it.
            helper.itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
                item.isSelected = isChecked
            }

            val editText = helper.itemView.findViewById<EditText>(R.id.et_num)
            // The watcher is attached only while the field is focused, through the focus listener,
            // so setting et_num during binding does not change buyCount or call the fragment.
            val textWatcher = ShoppingCartTextWatcher(editText, this,helper,item)
            editText.onFocusChangeListener = ShoppingCartFocusListener(editText, textWatcher)

            val subtractIcon = helper.itemView.findViewById<ImageView>(R.id.iv_subtract)
            val addIcon = helper.itemView.findViewById<ImageView>(R.id.iv_add)

            subtractIcon.setOnClickListener(ShoppingCartMinusClickListener(editText))
            addIcon.setOnClickListener(ShoppingCartPlusClickListener(editText))

        }
    }
}
