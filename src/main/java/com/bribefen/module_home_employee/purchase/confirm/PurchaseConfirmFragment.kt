/*
 * Confirms a purchase of the StoreModel list passed in the "list" argument. It shows the items,
 * sums their total and asks the view model for the deposit balance and the saved addresses. The
 * address comes from the first one flagged as default or from SelectAddressFragment's result. It
 * fills receiveAddressModel and the address views. Settlement needs that address, then sends
 * purchaseApply with one ShopInfoEvent per item. Apply data arriving broadcasts PURCHASE_SUCCESS
 * and shows a dialog whose callback finishes the fragment.
 */
package com.bribefen.module_home_employee.purchase.confirm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.event.ShopInfoEvent
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

class PurchaseConfirmFragment : BaseMVVMFragment<PurchaseConfirmViewModel>(),
    View.OnClickListener {

    /**
     * Stays null until a default address is found or one is picked, and settlement is refused
     * while it is null.
     */
    var receiveAddressModel: ReceiveAddressModel? = null
    /**
     * The sum of price times buyCount over dataList, added up in initEventAndData.
     */
    var totalPrice=0.0
    var dataList = mutableListOf<StoreModel>()

    override fun getViewModel(): PurchaseConfirmViewModel = PurchaseConfirmViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_purchase_confirm

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "确认订单")
        ViewUtil.viewBindOnClick(
            this,
            requireView().findViewById(R.id.tv_select_address),
            requireView().findViewById(R.id.tv_settlement)
        )

        // The cast expects a serializable list of StoreModel, and a missing argument makes it
        // throw.
        dataList = arguments?.getSerializable("list") as MutableList<StoreModel>

        val adapter = PurchaseConfirmAdapter(dataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        dataList.forEach {
            totalPrice+=it.product.price.toDouble()*it.buyCount
        }
        requireView().findViewById<TextView>(R.id.tv_total_price)?.text = NumberUtil.limitDoubleTwo(totalPrice)+"元"

        // The two requests run independently, and their results arrive through the observers set
        // up in initObserver.
        mViewModel?.queryDeposit()
        mViewModel?.queryReceiveAddress()
    }

    override fun initObserver() {
        // Only the first address with defaultFlag "1" is used. A null list, an empty list or a
        // list with no flagged address leaves the address unset.
        mViewModel?.mAddressListData?.observe(this, Observer {
            if (it != null) {
                if (it.isEmpty()) {

                } else {
                    for (model in it) {
                        if (model.defaultFlag == "1") {
                            receiveAddressModel = model
                            setAddressData()
                            break
                        }
                    }
                }
            }
        })
        mViewModel?.mDepositData?.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_earnest_money)?.text =
                "贷款保证金（剩余额度：${it?.peBalCur}元）"
        })
        mViewModel?.mPurchaseApplyData?.observe(this, Observer {
            // The success event goes out before the dialog, and the fragment closes only from the
            // dialog's callback.
            EventBusEvent.sendEventBus(EventBusEvent.PURCHASE_SUCCESS)
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        // The two views compared here are the ones registered through viewBindOnClick.
        if (v == requireView().findViewById<TextView>(R.id.tv_select_address)) {
            Router.navToFragmentForResult(
                "/module_home_employee/fragment/SelectAddressFragment",
                mActivity, RequestCodeConstant.REQUEST_CODE_SELECT_ADDRESS
            )
        }
        if (v == requireView().findViewById<TextView>(R.id.tv_settlement)) {
            if (receiveAddressModel == null) {
                DialogUtil.showCustomSimpleDialog(mActivity, "请选择收货地址")
                return
            }

            val shopInfoList = mutableListOf<ShopInfoEvent>()
            dataList.forEach {
                // Only the product code and count go into the request, and prices are not sent.
                shopInfoList.add(ShopInfoEvent(it.product.productCode, it.buyCount))
            }

            receiveAddressModel?.let {
                mViewModel?.purchaseApply(
                    it.name!!.trim(), it.phone!!.trim(),
                    requireView().findViewById<TextView>(R.id.tv_address).text.toString().trim(),
                    shopInfoList
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and keeps the earlier address.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            RequestCodeConstant.REQUEST_CODE_SELECT_ADDRESS -> {
                // A missing "object" extra sets the address to null, so settlement is refused
                // until another address is chosen.
                receiveAddressModel =
                    data?.getSerializableExtra("object") as ReceiveAddressModel?
                setAddressData()
            }
        }
    }

    private fun setAddressData() {
        // This only makes the address layout visible and fills it, and nothing here hides it
        // again.
        receiveAddressModel?.let {
            requireView().findViewById<LinearLayout>(R.id.layout_address)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_address)?.text =
                "${it.province}${it.city}${it.county}${it.address}"
            requireView().findViewById<TextView>(R.id.tv_phone)?.text =
                "${it.name}  ${it.phone}"
        }
    }

}
