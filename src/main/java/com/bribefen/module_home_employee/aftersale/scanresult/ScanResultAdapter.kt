/*
 * Binds each ProductModel into an item_scan_result row showing its picture, name, price with a 元
 * suffix and a warranty line. It also registers three buttons as child click targets, so the
 * host's item child click listener gets their taps. The item's warranty flag picks the warranty
 * text and colour, and decides whether tv_special or tv_sanbao is shown.
 */
package com.bribefen.module_home_employee.aftersale.scanresult

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.ProductModel
import com.bribefen.module_home_employee.R

class ScanResultAdapter(dataList: MutableList<ProductModel>)
    : BaseRecyclerAdapter<ProductModel>(dataList, R.layout.item_scan_result){
    override fun convert(helper: BaseViewHolder, item: ProductModel?) {
        // A null item is skipped, so that row keeps whatever its recycled views last showed.
        item?.let {
            GlideUtil.loadRoundImageView(mContext,it.picturePath,helper.itemView.findViewById<ImageView>(R.id.iv_logo),4)
            helper.setText(R.id.tv_goods_name,it.name)
                .setText(R.id.tv_price,NumberUtil.limitDoubleTwo(it.price)+"元")
                .addOnClickListener(R.id.tv_detail,R.id.tv_special,R.id.tv_sanbao)
            // Both branches set the text, colour and both button visibilities, so a recycled row
            // never keeps another item's state. With setGone(id, true) visible, a warranty item
            // shows tv_sanbao and hides tv_special.
            if(it.warranty){
                helper.setText(R.id.tv_des,"三包政策可用")
                    .setTextColor(R.id.tv_des,ContextCompat.getColor(mContext,R.color.color_999999))
                    .setGone(R.id.tv_special,false)
                    .setGone(R.id.tv_sanbao,true)
            }else{
                helper.setText(R.id.tv_des,"三包政策不可用")
                    .setTextColor(R.id.tv_des,ContextCompat.getColor(mContext,R.color.red_main))
                    .setGone(R.id.tv_special,true)
                    .setGone(R.id.tv_sanbao,false)
            }
        }
    }
}
