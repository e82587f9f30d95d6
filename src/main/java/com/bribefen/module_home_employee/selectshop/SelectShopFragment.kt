/*
 * Lists the shops from the user-role response and lets the user pick one. Opening the screen
 * starts an auto refresh, and its listener asks the view model for the user role. The observer
 * then stores the whole model, fills the list from its shopList and ends the refresh. Tapping a
 * shop name applies the identity for that shop using the stored model, returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.bribefen.module_home_employee.selectshop

import android.app.Activity
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_business.model.login.Shop
import com.frame.module_business.model.login.UserRoleModel
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_refresh_list.*

/**
 * 切换门店
 */
class SelectShopFragment : BaseMVVMFragment<SelectShopViewModel>() {

    private lateinit var mAdapter: SelectShopAdapter

    // Set only by the observer. It stays null until the first response arrives, and again after a
    // failed request; initIdentity receives it as it stands.
    private var userRoleModel: UserRoleModel? = null

    override fun getViewModel(): SelectShopViewModel {
        return SelectShopViewModel()
    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_refresh_list
    }

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "切换门店")

        mAdapter = SelectShopAdapter(ArrayList())

        recyclerView?.adapter = mAdapter

        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            val item = adapter.getItem(position) as Shop

            when (view.id) {

                R.id.tv_shop_name -> {

                    ProjectUtil.initIdentity(userRoleModel, item.shopId)

                    mActivity.setResult(Activity.RESULT_OK)

                    finish()
                }
            }
        }

        // Load more is disabled, so the list is only reloaded by pull to refresh.
        smartRefreshLayout?.setEnableLoadMore(false)

        smartRefreshLayout?.setOnRefreshListener {

            getListData()
        }

        smartRefreshLayout?.autoRefresh()
    }

    override fun initObserver() {

        mViewModel?.let { viewModel ->

            viewModel.mUserRoleData?.observe(this, Observer { model ->

                userRoleModel = model

                // A null model or a null shopList is passed straight to setNewData.
                mAdapter.setNewData(model?.shopList)

                smartRefreshLayout?.finishRefresh()
            })
        }
    }

    private fun getListData() {

        mViewModel?.getUserRole()
    }
}
