/*
 * Binds each MineMenuModel to a row by setting its name text and icon, hiding the divider under
 * the last row, and opening the item's routerUrl when the row's parent layout is tapped.
 */
package com.bribefen.module_mine.mine

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.mine.MineMenuModel
import com.frame.module_business.router.Router
import com.bribefen.module_mine.R

/**
 * @Description: 我的菜单列表适配器
 */
class MineMenuAdapter(dataList: List<MineMenuModel>):
    BaseRecyclerAdapter<MineMenuModel>(dataList, R.layout.item_mine_menu) {

    override fun convert(helper: BaseViewHolder, item: MineMenuModel?) {
        item?.let {
            helper.setText(R.id.tv_name, item.name)
                .setImageResource(R.id.iv_icon, item.iconRes)

            //最后一条不显示分割线
            if (helper.layoutPosition == data.size - 1) {
                helper.setGone(R.id.line, false)
            } else {
                helper.setVisible(R.id.line, true)
            }

            //点击跳转
            helper.itemView.findViewById<LinearLayout>(R.id.layout_parent).setOnClickListener {

                Router.navToFragment(item.routerUrl)
            }
        }
    }
}
