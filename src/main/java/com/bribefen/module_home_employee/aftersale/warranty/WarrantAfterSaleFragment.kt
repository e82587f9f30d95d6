/*
 * Shows one product being returned under warranty and lets the user confirm the return.
 * initEventAndData reads the product and login models from the arguments, shows the product in a
 * one-row list and adds a single key-value row with its paid price. When the user confirms, the
 * product code, the uid and the trimmed remark go to WarrantAfterSaleViewModel.refundApproval.
 * initObserver waits for the reply message, broadcasts AFTER_SALE_SUCCESS and shows the message in
 * a dialog that is given finish as its callback.
 */
package com.bribefen.module_home_employee.aftersale.warranty

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class WarrantAfterSaleFragment : BaseMVVMFragment<WarrantAfterSaleViewModel>(), View.OnClickListener{
    private var mProductModel : ProductModel? =null
    private var mLoginModel : LoginModel? =null
    private lateinit var mAdapter : WarrantAfterSaleAdapter
    private lateinit var mOrderAdapter : KeyValueRecyclerAdapter
    private val orderDataList = mutableListOf<KeyValueModel>()

    override fun getLayoutId(): Int = R.layout.fragment_warrant_after_sale

     override fun getViewModel(): WarrantAfterSaleViewModel = WarrantAfterSaleViewModel()


    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"三包退货")
        ViewUtil.viewBindOnClick(this,requireView().findViewById(R.id.tv_back),requireView().findViewById(R.id.tv_sales_return))
        // Both models come from the argument keys "object" and "LoginModel". The return click
        // later dereferences both with !!, so both must be set before that click.
        mProductModel = arguments?.getSerializable("object") as ProductModel?
        mLoginModel = arguments?.getSerializable("LoginModel") as LoginModel?
        val proList = mutableListOf<ProductModel>()
        mProductModel?.let {
            proList.add(it)
        }
        mAdapter = WarrantAfterSaleAdapter(proList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.adapter = mAdapter
        }
        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        requireView().findViewById<RecyclerView>(R.id.rv_order)?.let {
            it.adapter = mOrderAdapter
        }
        // The row is added after the adapter is built, hence the notifyDataSetChanged call below.
        // With no product, the template renders the text null before the suffix.
        orderDataList.add(KeyValueModel("退回金额","${mProductModel?.paidPrice}元"))
        mOrderAdapter.notifyDataSetChanged()
    }

    override fun initObserver() {
        mViewModel?.apply {
            mRefundApprovalData.observe(this@WarrantAfterSaleFragment, Observer {
                EventBusEvent.sendEventBus(EventBusEvent.AFTER_SALE_SUCCESS)
                DialogUtil.showCustomSimpleDialog(mActivity,it,::finish)
            })
        }


    }

    override fun onClick(v: View?) {
        when(v){
            // when compares the clicked view with views looked up again on every click, matching
            // by equality.
            requireView().findViewById<TextView>(R.id.tv_back) -> {
                finish()
            }
            requireView().findViewById<TextView>(R.id.tv_sales_return) -> {
                // The request sits inside the dialog's callback, so nothing is sent unless the
                // dialog invokes it.
                DialogUtil.showCustomSimpleDialog(mActivity,"温馨提示","确定退货吗？","确定","取消",false,{
                    mViewModel?.apply {
                        refundApproval(mProductModel!!.code,mLoginModel!!.uid,requireView().findViewById<EditText?>(R.id.et_remark)?.text.toString().trim())
                    }
                })
            }
        }
    }
}
