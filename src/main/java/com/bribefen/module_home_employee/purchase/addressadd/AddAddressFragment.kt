/*
 * Form screen that creates a receive address, or edits and deletes one when a ReceiveAddressModel
 * is passed under the "object" argument. Six string fields hold the region codes and names. They
 * are filled from that model, or from an AreaSelectEvent that arrives on the event bus after the
 * user picks an area on the routed picker screen. On confirm, the fragment checks the text fields
 * and region, then calls add or update on the view model. Every server reply comes back through
 * one LiveData, whose dialog callback broadcasts UPDATE_RECEIVE_ADDRESS_SUCCESS and calls
 * finish().
 */
package com.bribefen.module_home_employee.purchase.addressadd

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.event.AreaSelectEvent
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_add_address.*

/**
 * @className:com.bribefen.module_home_employee.purchase.addressadd
 * @description:添加地址页
 */
class AddAddressFragment : BaseMVVMFragment<AddAddressViewModel>(), View.OnClickListener {


    // An empty string means no area has been chosen, and that blocks confirm. The six fields are
    // always overwritten together, from the passed model or from an area event, so codes and names
    // stay paired.
    private var provinceCode: String = ""
    private var cityCode: String = ""
    private var countyCode: String = ""
    private var province: String = ""
    private var city: String = ""
    private var county: String = ""


    override fun getViewModel(): AddAddressViewModel = AddAddressViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_add_address

    // Non-null means edit mode: confirm then calls update instead of add, and the delete action is
    // offered.
    private var addressModel: ReceiveAddressModel? = null

    override fun initEventAndData() {

        ViewUtil.setNavigationBarTitle(mActivity, "新建地址")

        ViewUtil.viewBindOnClick(
            this, tv_select_city, tv_confirm)

        // When the argument is absent the nullable cast yields null, which leaves the screen in
        // create mode.
        addressModel = arguments?.getSerializable("object") as ReceiveAddressModel?
        if (addressModel != null) {
            // The delete action is registered only in edit mode. Confirming the dialog deletes by
            // the model's id, and the reply arrives through the same LiveData as add and update.
            ViewUtil.setNavigationBarRightClickListener(mActivity, "删除", View.OnClickListener {
                DialogUtil.showCustomSimpleDialog(
                    mActivity,
                    "温馨提示",
                    "确定删除该地址吗？",
                    "确定",
                    "取消",
                    false,
                    {
                        mViewModel?.deleteReceiveAddress(addressModel!!.receiveAddressId)
                    })
            })
            et_name?.setText(addressModel!!.name)
            et_phone?.setText(addressModel!!.phone)
            et_address?.setText(addressModel!!.address)

            // A defaultFlag of "1" checks the box, the same encoding used when submitting.
            checkBox?.isChecked = addressModel!!.defaultFlag == "1"

            provinceCode = addressModel!!.provinceCode
            cityCode = addressModel!!.cityCode
            countyCode = addressModel!!.countyCode
            province = addressModel!!.province
            city = addressModel!!.city
            county = addressModel!!.county
            // The label shows the three names joined with no separator, so "A", "B" and "C"
            // display as "ABC".
            tv_city?.text = province + city + county
        }
    }

    override fun initObserver() {
        // One observer serves add, update and delete alike: each server message shows a dialog
        // whose callback broadcasts success and finishes.
        mViewModel?.mAddressUpdateData?.observe(this, Observer {
            DialogUtil.showCustomSimpleDialog(mActivity, it, {
                EventBusEvent.sendEventBus(EventBusEvent.UPDATE_RECEIVE_ADDRESS_SUCCESS)
                finish()
            })
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_select_city -> {
                // The picker's result comes back asynchronously through onEventBus, not as a
                // return value.
                Router.navToFragment("/module_home_employee/fragment/AreaSelectFragment")
            }
            tv_confirm -> {
                // Returns early when the helper reports that the name, phone or detail address is
                // empty.
                if (ViewUtil.isTextViewEmptyToToast(mActivity, et_name, et_phone, et_address)) return
                // Any of the three codes being empty blocks submission.
                if (provinceCode == "" || cityCode == "" || countyCode == "") {
                    DialogUtil.showCustomSimpleDialog(mActivity, "请选择所在地区")
                    return
                }

                // Update also sends the original receiveAddressId so the server can identify the
                // record.
                if (addressModel == null) {
                    mViewModel?.addReceiveAddress(
                        et_name.text.toString(),
                        et_phone.text.toString(),
                        provinceCode,
                        province,
                        cityCode,
                        city,
                        countyCode,
                        county,
                        et_address.text.toString(),
                        if (checkBox.isChecked) "1" else "0"
                    )
                } else {
                    mViewModel?.updateReceiveAddress(
                        et_name.text.toString(),
                        et_phone.text.toString(),
                        provinceCode,
                        province,
                        cityCode,
                        city,
                        countyCode,
                        county,
                        et_address.text.toString(),
                        if (checkBox.isChecked) "1" else "0",
                        addressModel!!.receiveAddressId
                    )
                }
            }
        }
    }

    // After the base handling, only SELECT_AREA_COUNTY events are acted on here.
    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // 8: area selected
        if (event?.code == EventBusEvent.SELECT_AREA_COUNTY) {
            // Replaces all six region fields from the event, refreshes the label and turns its
            // text black.
            event.data.let {
                it as AreaSelectEvent
                this.provinceCode = it.provinceCode
                this.cityCode = it.cityCode
                this.countyCode = it.countyCode
                this.province = it.province
                this.city = it.city
                this.county = it.county
                tv_city?.text = province + city + county
                tv_city?.setTextColor(Color.BLACK)
            }

        }
    }

    // Without this registration onEventBus would not receive area selections.
    override fun isRegisterEventBus(): Boolean = true

}
