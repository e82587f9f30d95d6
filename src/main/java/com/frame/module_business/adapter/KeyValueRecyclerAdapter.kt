/*
 * Binds each KeyValueModel into a key label and a value label, showing a placeholder when the
 * value is missing. It then styles both labels by the theme chosen at construction. THEME_ORDER
 * applies per-item color and size hints to the value, while THEME_DETAIL gives both labels one
 * fixed black 14sp style.
 */
package com.frame.module_business.adapter

import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.R
import com.frame.module_business.model.KeyValueModel

/**
 * theme is nullable, and any value other than THEME_ORDER or THEME_DETAIL, including null, skips
 * all styling in convert.
 */
class KeyValueRecyclerAdapter(dataList: List<KeyValueModel>, private var theme: Int?= THEME_ORDER) :
    BaseRecyclerAdapter<KeyValueModel>(dataList, R.layout.item_key_value) {


    override fun convert(helper: BaseViewHolder, item: KeyValueModel?) {
        item?.let {
            helper.setText(R.id.tv_key, it.key)

            // A null or empty value shows "- -", so the value label is never left blank.
            if (it.value.isNullOrEmpty()){
                helper.setText(R.id.tv_value, "- -")
            }else{
                helper.setText(R.id.tv_value, it.value)
            }

            val keyTextView = helper.getView<TextView>(R.id.tv_key)
            val valueTextView = helper.getView<TextView>(R.id.tv_value)
            when (theme) {
                THEME_ORDER -> {
                    keyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    // When valueColor is null, the value label keeps whatever color the view
                    // already has.
                    if (null != it.valueColor) {
                        // -1 is a special marker. It maps to color_999999 instead of being
                        // passed to getColor as a resource id.
                        if (it.valueColor == -1) {   //特殊处理
                            valueTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                        } else {
                            valueTextView.setTextColor(ContextCompat.getColor(mContext, it.valueColor!!))
                        }
                    }

                    // If valueIsBig is true the value is 16sp, if false it is 12sp, and if null
                    // its current size is kept.
                    if(null != it.valueIsBig){
                        if(it.valueIsBig!!){
                            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        }else{
                            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        }
                    }

                }


                THEME_DETAIL -> {
                    keyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    valueTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }

            }

        }
        // This is registered outside the null check, so the value label is clickable even when
        // item is null.
        helper.addOnClickListener(R.id.tv_value)
    }

    companion object{
        const val THEME_ORDER = 1

        const val THEME_DETAIL = 2
    }
}
