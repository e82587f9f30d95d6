/*
 * Binds one performance row. The amount and count come from the transaction figures. When a
 * matching kind is attached, the row also shows that kind's name and logo; otherwise it shows a
 * fallback label with no logo.
 */
package com.bribefen.module_home_employee.performance.detail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.model.homeemployee.PerformanceDetailModel
import com.bribefen.module_home_employee.R

class PerformanceDetailAdapter(dataList: MutableList<PerformanceDetailModel>) : BaseRecyclerAdapter<PerformanceDetailModel>(dataList, R.layout.item_performance_detail) {
    override fun convert(helper: BaseViewHolder, item: PerformanceDetailModel?) {
        if (item != null) {
            var imgLogo= helper.itemView.findViewById<ImageView>(R.id.iv_logo)
            // A missing count is shown as zero rather than the text null.
            var count :String = if(item.txnDailyMacroInfoModel.cntA != null){
                item.txnDailyMacroInfoModel.cntA.toString()
            }else{
                "0"
            }
            // The amount goes through NumberUtil.limitDoubleTwoPenny and gets the yuan unit
            // appended. The count gets a piece unit.
            helper.setText(R.id.tv_amount, NumberUtil.limitDoubleTwoPenny( item.txnDailyMacroInfoModel.amtA)+"元")
                .setText(R.id.tv_count,count+"个")
            // A row with no matching kind gets a fallback name, and its logo view is set to GONE.
            // This keeps a recycled view from showing the previous row's picture.
            if (item.kindClassifyModel == null){
                helper.setText(R.id.tv_goods_name,"未知销售类型")
                helper.setGone(R.id.iv_logo,false)
            }else{
                GlideUtil.loadRoundImageView(mContext,item.kindClassifyModel!!.picturePath,imgLogo,4)
                helper.setText(R.id.tv_goods_name,item.kindClassifyModel!!.kindName)
                    .setGone(R.id.iv_logo,true)
            }
        }
    }
}
