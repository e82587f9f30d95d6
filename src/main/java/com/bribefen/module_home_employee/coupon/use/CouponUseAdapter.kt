/*
 * Binds each CouponModel to one coupon row. It shows the amount with a half-size currency suffix,
 * the title, the expiry, and a threshold label. It colours the row red or gray from canUse, which
 * the fragment sets on every item before the list reaches this adapter. The use button is
 * registered so its taps go to the adapter's item-child click listener.
 */
package com.bribefen.module_home_employee.coupon.use

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.NumberUtil
import com.frame.module_base.util.StringUtil
import com.frame.module_business.model.homeemployee.CouponModel
import com.bribefen.module_home_employee.R

class CouponUseAdapter(dataList: MutableList<CouponModel>) : BaseRecyclerAdapter<CouponModel>(dataList, R.layout.item_coupon_use) {

    override fun convert(helper: BaseViewHolder, item: CouponModel?) {
        if (item == null) {
            return
        }

        // The suffix is appended last, so the span range below covers exactly the final character;
        // for a formatted amount of "5" the text is "5元" and the span runs from index 1 to 2.
        val amount = NumberUtil.stripTrailingZeros(item.usedAmt) + "元"
        // The trailing currency sign is drawn at half size
        val priceStr = StringUtil.addFontSpanRelative(amount,amount.length - 1, amount.length, 0.5f)
        // The use button is enabled only for usable coupons, so disabled rows cannot send a tap to
        // the fragment's child click listener.
        helper.setText(R.id.tv_price, priceStr)
            .setText(R.id.tv_title,item.couponTitle)
            .setText(R.id.tv_date,"有效期至" + item.effectEndTime)
            .setEnabled(R.id.tv_use,item.canUse)
            .addOnClickListener(R.id.tv_use)

        // Only an exact 0.0 threshold gets the no-threshold label; any other value, negative
        // included, gets the "spend X to use" text.
        if (item.withAmt == 0.0) {
            helper.setText(R.id.tv_condition, "无门槛")
        } else {
            helper.setText(R.id.tv_condition, "满" + NumberUtil.stripTrailingZeros(item.withAmt) + "元可用")
        }

        // Both branches set the divider image and the background, so a recycled row never keeps
        // the styling of the coupon it showed before.
        if (item.canUse) {
            helper.setImageResource(R.id.iv_middle_line, R.drawable.image_ticket)
                .setBackgroundRes(R.id.layout_coupon, R.drawable.shape_red_solid_8dp_left)
        } else {
            helper.setImageResource(R.id.iv_middle_line, R.drawable.image_ticket_gray)
                .setBackgroundRes(R.id.layout_coupon, R.drawable.shape_gray_solid_8dp_left)
        }
    }
}
