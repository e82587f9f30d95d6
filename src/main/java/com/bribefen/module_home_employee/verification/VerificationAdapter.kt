/*
 * Binds each ProductModel row of item_verification by loading its picture with rounded corners and
 * filling in its name, price, code name and serial code. It also registers clicks on the delete
 * icon so the host screen's child-click listener receives them, while the theme decides whether
 * that icon is shown.
 */
package com.bribefen.module_home_employee.verification

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.ProductModel
import com.bribefen.module_home_employee.R

/**
 * theme defaults to THEME_SCAN and can be changed after construction; convert reads it on every
 * bind, so rows bound after a change follow the new value.
 */
class VerificationAdapter(dataList: MutableList<ProductModel>, var theme: Int? = THEME_SCAN) : BaseRecyclerAdapter<ProductModel>(dataList, R.layout.item_verification) {

    companion object {
        const val THEME_SCAN = 1//扫码
        const val THEME_CONFIRM = 2//确认销售
    }

    override fun convert(helper: BaseViewHolder, item: ProductModel?) {
        item?.run {
            val logoView = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            GlideUtil.loadRoundImageView(mContext, picturePath, logoView, 4)

            helper?.setText(R.id.tv_goods_name, name)
                    ?.setText(R.id.tv_price, NumberUtil.limitDoubleTwo(price) + "元")
                    ?.setText(R.id.tv_des, codeName)
                    ?.setText(R.id.tv_sn, snCode)

            helper?.addOnClickListener(R.id.iv_delete)
            // A null theme is treated like THEME_SCAN, so only THEME_CONFIRM hides the delete
            // icon, and setGone with false makes it GONE rather than invisible.
            if (theme == null || theme != THEME_CONFIRM) {
                helper?.setVisible(R.id.iv_delete, true)
            } else {
                helper?.setGone(R.id.iv_delete, false)
            }
        }
    }
}
