/*
 * Shows a list of scanned products handed in through the fragment arguments and sends row button
 * taps to other screens. initEventAndData reads the list and an optional login model, binds the
 * adapter, and installs one child click listener that branches on the tapped view's id. Each
 * branch builds a Bundle and navigates by route: the record detail gets the master order code,
 * special handling gets the item code with the login phone and uid, and the warranty screen gets
 * the whole item and login model. An AFTER_SALE_SUCCESS event on the bus closes this screen.
 */
package com.bribefen.module_home_employee.aftersale.scanresult

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.BaseFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.StatusConstant
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class ScanResultFragment : BaseFragment() {

    private var mDataList: MutableList<ProductModel> = mutableListOf()
    private var mLoginModel:LoginModel ?= null

    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"扫描结果")
        // If "list" is missing, null is cast to a non-null type and throws, so callers must always
        // supply it.
        mDataList = arguments?.getSerializable("list") as MutableList<ProductModel>
        // The nullable cast lets "LoginModel" be absent; later branches then pass null phone, uid
        // or model onward.
        mLoginModel = arguments?.getSerializable("LoginModel") as LoginModel?

        val adapter = ScanResultAdapter(mDataList)

        // view!! requires this to run after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemChildClickListener { baseAdapter, childView, position ->
            val data = baseAdapter.getItem(position) as ProductModel
            when (childView.id) {
                R.id.tv_detail -> {
                    val bundle = Bundle()
                    bundle.putString("order_code", data.masterOrderCode)
                    Router.navToFragment("/module_home_employee/fragment/VerificationRecordDetailFragment", bundle)
                }
                R.id.tv_special -> {
                    val bundle = Bundle()
                    bundle.putString("type", StatusConstant.TYPE_SALES_RETURN_BARGAIN)
                    bundle.putString("sn_code", data.code)
                    bundle.putString("phone", mLoginModel?.phone)
                    bundle.putString("uid", mLoginModel?.uid)
                    Router.navToFragment("/module_home_employee/fragment/SpecialHandlingFragment",bundle)
                }
                R.id.tv_sanbao -> {
                    val bundle = Bundle()
                    bundle.putSerializable("object", data)
                    bundle.putSerializable("LoginModel", mLoginModel)
                    Router.navToFragment("/module_home_employee/fragment/WarrantAfterSaleFragment", bundle)
                }
            }
        }
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // A null event fails the comparison and is ignored.
        if(event?.code == EventBusEvent.AFTER_SALE_SUCCESS){
            finish()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true registers this fragment, which is what lets onEventBus receive
        // AFTER_SALE_SUCCESS.
        return true
    }

}
