/*
 * Binds each message model to one list row, filling the message text and time views.
 */
package com.bribefen.module_mine.mymsg

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.mine.MyMsgModel
import com.bribefen.module_mine.R

class MyMsgAdapter(dataList: List<MyMsgModel>) : BaseRecyclerAdapter<MyMsgModel>(dataList, R.layout.item_my_message) {

    override fun convert(helper: BaseViewHolder, item: MyMsgModel?) {
        // A null item skips binding, so a recycled row keeps its earlier text.
        item?.let {
            helper.setText(R.id.tv_msg, it.alert)
                .setText(R.id.tv_time, it.cTime)
        }
    }
}
