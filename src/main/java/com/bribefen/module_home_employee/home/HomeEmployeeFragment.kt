/*
 * Builds the employee home screen from the current shop's name, business hours and menu grid, plus
 * today's totals. initEventAndData wires the switch-shop click, grid and refresh layout, then
 * calls initShop, which reloads the header and menu and fires three view model requests through
 * getData. Pull-to-refresh and a successful shop selection both rerun initShop. The observers set
 * in initObserver put the totals into text views, save the kind list under "sp_kind_classify_list"
 * and write each config key/value pair into mEasySP.
 */
package com.bribefen.module_home_employee.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.NumberUtil
import com.frame.module_base.util.SPUtil
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class HomeEmployeeFragment : BaseMVVMFragment<HomeEmployeeViewModel>(), View.OnClickListener {
    private lateinit var mHomeEmployeeMenuAdapter: HomeEmployeeMenuAdapter

    override fun getViewModel(): HomeEmployeeViewModel {
        return HomeEmployeeViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_employee
    }

    override fun initEventAndData() {
        //监听
        ViewUtil.viewBindOnClick(this, requireView().findViewById<TextView>(R.id.tv_switch_shop))

        //初始化recyclerView
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mActivity, 4)

        // The adapter must exist before initShop runs, because initShop calls setNewData on this
        // lateinit field and would throw if the adapter were not yet assigned.
        mHomeEmployeeMenuAdapter = HomeEmployeeMenuAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mHomeEmployeeMenuAdapter

        //初始化可刷新控件
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        // A refresh reruns all of initShop, not just getData, so the shop name, business time and
        // menu are read again along with the data.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener { initShop() }

        //商户相关数据
        initShop()
    }

    /**
     * 获取门店相关数据
     */
    private fun initShop() {
        //商户名称
        requireView().findViewById<TextView>(R.id.tv_shop_name)?.text = ProjectUtil.getShopName()

        //商户营业时间
        requireView().findViewById<TextView>(R.id.tv_business_time)?.text = ProjectUtil.getBusinessTime()

        //菜单
        mHomeEmployeeMenuAdapter.setNewData(ProjectUtil.getHomeEmployeeMenuList())

        //列表数据
        getData()
    }

    /**
     * 列表数据
     */
    private fun getData() {
        //总营业额
        mViewModel?.getTxnDailyMacroInfo()

        //种类
        mViewModel?.queryKindClassify()

        //公共配置
        mViewModel?.getCommonConfigJson()
    }

    override fun initObserver() {
        //总营业额
        mViewModel?.mTxnDailyMacroInfoData?.observe(this, Observer {
            // Only this observer ends the refresh, so the spinner stops when the totals arrive,
            // whatever the kind and config requests do.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            if (it == null) {
                // A null result, for example a response with no respData, shows zeroed totals
                // instead of keeping the previous values.
                requireView().findViewById<TextView>(R.id.tv_total_amount)?.text = "0.00元"
                requireView().findViewById<TextView>(R.id.tv_total_count)?.text = "0个"

            } else {
                requireView().findViewById<TextView>(R.id.tv_total_amount)?.text = "${NumberUtil.limitDoubleTwoPenny(it.amtA)}元"

                // A null cntA shows "0个"; a cntA of 12 shows "12个".
                val count = if (it.cntA == null) {
                    "0"

                } else {
                    it.cntA.toString()
                }
                requireView().findViewById<TextView>(R.id.tv_total_count)?.text = "${count}个"
            }
        })

        //种类
        mViewModel?.mKindClassifyListData?.observe(this, Observer {
            if (null != it) {
                // A null list, which the view model posts on error, leaves the list saved earlier
                // unchanged.
                SPUtil.saveList(mActivity, "sp_kind_classify_list", it)
            }
        })

        //公共配置
        mViewModel?.mCommonConfigJsonData?.observe(this, Observer {
            if (it != null) {
                for (model in it) {
                    // Each entry is stored under its pk with its pv as the value; if two entries
                    // share a pk, the later one wins.
                    mEasySP.putString(model.pk, model.pv)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            // The click target is matched by identity against a fresh lookup of the same
            // switch-shop view.
            requireView().findViewById<TextView>(R.id.tv_switch_shop) -> {   //切换门店
                Router.navToFragmentForResult("/module_home_employee/fragment/SelectShopFragment", mActivity, RequestCodeConstant.REQUEST_CODE_SELECT_SHOP)

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results change nothing; only the shop-selection request reloads the
        // screen.
        if (resultCode != Activity.RESULT_OK) return

        //商户id
        if (requestCode == RequestCodeConstant.REQUEST_CODE_SELECT_SHOP) {
            initShop()
        }
    }
}
