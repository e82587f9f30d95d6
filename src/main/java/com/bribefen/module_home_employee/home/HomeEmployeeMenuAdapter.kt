/*
 * Binds each menu model's name and icon into a grid cell and routes a tap by its routerUrl. The
 * sample URL and the VerificationActivity URL both open VerificationActivity, with the "type"
 * extra set to "sample" or "verification". Any other URL is opened as a fragment route.
 */
package com.bribefen.module_home_employee.home

import android.os.Bundle
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.BaseRecyclerAdapter
import com.frame.module_business.model.homeemployee.HomeEmployeeMenuModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R

/**
 * 首页【员工】-菜单列表
 */
class HomeEmployeeMenuAdapter(dataList: MutableList<HomeEmployeeMenuModel>) : BaseRecyclerAdapter<HomeEmployeeMenuModel>(dataList, R.layout.item_home_employee_menu) {
    override fun convert(helper: BaseViewHolder, item: HomeEmployeeMenuModel?) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.name).setImageResource(R.id.iv_icon, item.iconRes)
            // The listener is set again on every bind, so a recycled cell always routes to the
            // item it currently shows.
            helper.itemView.findViewById<LinearLayout>(R.id.layout_parent).setOnClickListener {
                when (item.routerUrl) {
                    "/module_home_employee/fragment/sample" -> {    //样品初检
                        val bundle = Bundle()
                        bundle.putString("type", "sample")
                        Router.navToActivity("/module_home_employee/activity/VerificationActivity", bundle)

                    }

                    "/module_home_employee/activity/VerificationActivity" -> {  //检测中心
                        val bundle = Bundle()
                        bundle.putString("type", "verification")
                        Router.navToActivity("/module_home_employee/activity/VerificationActivity", bundle)
                    }

                    else -> {
                        Router.navToFragment(item.routerUrl)
                    }
                }
            }
        }
    }
}
