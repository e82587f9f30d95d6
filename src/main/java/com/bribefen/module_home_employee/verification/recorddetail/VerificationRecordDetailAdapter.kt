/*
 * Binds each sales record to the shared item_verification row layout: product image, name, price
 * and code name, plus an underlined SN link whose tap opens a dialog showing the record's code.
 */
package com.bribefen.module_home_employee.verification.recorddetail

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.GlideUtil
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

/**
 * @Description: 功能作用：核销记录列表
 */
class VerificationRecordDetailAdapter(dataList: List<SalesDetailModel>) : BaseRecyclerAdapter<SalesDetailModel>(dataList, R.layout.item_verification) {
    override fun convert(helper: BaseViewHolder, item: SalesDetailModel?) {
        // A null item leaves the row's views as they were.
        item?.let {
            with(helper) {
                // The SN link is set visible and the delete icon is switched off on every bind, so
                // each row takes the same state.
                setVisible(R.id.tv_sn, true)
                setGone(R.id.iv_delete, false)
                GlideUtil.loadRoundImageView(mContext, item.picturePath, getView(R.id.iv_logo), 4)
                // The price is dealPrice followed by 元, so 12.5 shows as "12.5元".
                setText(R.id.tv_goods_name, item.name)
                    .setText(R.id.tv_price, "${item.dealPrice}元")
                    .setText(R.id.tv_des, item.codeName)
                ViewUtil.setTextViewUnderline(getView<TextView>(R.id.tv_sn))
                getView<TextView>(R.id.tv_sn).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The dialog has title SN号, the record's code as its message, 关闭 as
                            // one button label, and no callbacks.
                            DialogUtil.showCustomSimpleDialog(mContext, "SN号", item.code, "关闭", "", true, null, null)
                        }
                    }
                )
            }
        }
    }

}
