/*
 * Renders one row per detail line of a scrap record: a rounded thumbnail loaded from the kind's
 * picture path, the kind name and the quantity. The detail fragment builds it from the record's
 * detailList.
 */
package com.bribefen.module_home_employee.inventory.scraprecorddetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.SampleScrapDetail
import com.bribefen.module_home_employee.R

class SampleScrapRecordDetailAdapter(dataList: List<SampleScrapDetail>) : BaseRecyclerAdapter<SampleScrapDetail>(dataList,R.layout.item_sample_scrap_record_detail){

    override fun convert(helper: BaseViewHolder, item: SampleScrapDetail?) {
        item?.let {

            val ivLogo = helper.itemView.findViewById<ImageView>(R.id.iv_logo)

            GlideUtil.loadRoundImageView(mContext,it.kind.picturePath,ivLogo,4)

            // The quantity shows as, for example, "数量：2件" when num is 2.
            helper.setText(R.id.tv_goods_name,it.kind.name)
                .setText(R.id.tv_count,"数量：" +
                        it.num +"件")
        }
    }
}
