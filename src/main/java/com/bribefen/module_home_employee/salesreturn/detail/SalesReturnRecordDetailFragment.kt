/*
 * Shows one sales return record, looked up by the order code passed in the arguments, and lets the
 * user cancel it or submit its shipping details depending on its status. initEventAndData requests
 * the return record and the courier list from the view model. Observers then fill the screen from
 * the record's first entry and build the courier picker from the list. Picking a courier sets
 * logisticType, which tv_confirm needs before it calls shopReturnLogistic. A successful submit
 * sends an event bus notice and reloads the record, so the screen redraws in its new status.
 */
package com.bribefen.module_home_employee.salesreturn.detail

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.model.homeemployee.LogisticComListModel
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.FRecyclerViewDivider
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.salesreturn.confirm.SalesReturnSNCodeAdapter
import kotlinx.android.synthetic.main.fragment_sales_return_record_detail.*

class SalesReturnRecordDetailFragment:BaseMVVMFragment<SalesReturnRecordDetailViewModel>(), View.OnClickListener{

    private lateinit var mAdapter : SalesReturnSNCodeAdapter
    private var optionsPickerView: OptionsPickerView<LogisticComListModel>? = null
    // Filled only by the courier-list observer; the picker is built on this same list, so a picked
    // index points into it.
    private var mExpressList = mutableListOf<LogisticComListModel>()
    private var orderCode = ""

    // Courier id sent with the tracking number. It stays empty until the user picks a courier, and
    // tv_confirm checks that.
    private var logisticType = ""

    override fun getViewModel(): SalesReturnRecordDetailViewModel {
        return SalesReturnRecordDetailViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sales_return_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"退货详情")
        ViewUtil.viewBindOnClick(this,tv_select_express,tv_back,tv_cancel,tv_confirm)
        // The fragment needs an "order_code" argument; if it is missing, !! throws when the
        // fragment starts.
        orderCode = arguments?.getString("order_code")!!
        tv_order_number?.text = "退货编号 $orderCode"
        mAdapter = SalesReturnSNCodeAdapter(ArrayList())
        recyclerView?.adapter = mAdapter
        recyclerView?.addItemDecoration(FRecyclerViewDivider(DimensionUtil.dp2px(mActivity,12),
            ContextCompat.getColor(mActivity,R.color.transparent)))
        // The two requests are not chained. Until the courier list arrives, optionsPickerView is
        // null and tapping tv_select_express does nothing.
        getData()
        mViewModel?.getLogisticComList()
    }

    private fun getData(){
        mViewModel?.getShopReturnList(orderCode)
    }

    override fun initObserver() {
        mViewModel?.mShopReturnListData?.observe(this, Observer {
            // A null or empty result leaves every view as it was. Only the first record is shown,
            // even if more come back.
            if (!it.isNullOrEmpty()){
                val data = it[0]
                tv_count?.text = "共${data.num}件商品"
                tv_date?.text = data.createTime
                tv_status?.text = StatusConstant.getShopReturnStatusStr(data.status)
                tv_receive_address?.text = data.address
                tv_receive_name?.text = data.addressee
                tv_receive_phone?.text = data.addressPhone
                // Sets the bottom action bar. Awaiting check shows only cancel, awaiting delivery
                // shows only confirm, and any other status hides the bar.
                when(data.status){
                    StatusConstant.TYPE_SHOP_RETURN_STATUS_WAIT_CHECK->{
                        layout_cancel?.visibility = View.VISIBLE
                        tv_cancel?.visibility = View.VISIBLE
                        tv_confirm?.visibility = View.GONE
                    }
                    StatusConstant.TYPE_SHOP_RETURN_STATUS_WAIT_DELIVER->{
                        layout_cancel?.visibility = View.VISIBLE
                        tv_cancel?.visibility = View.GONE
                        tv_confirm?.visibility = View.VISIBLE
                    }
                    else->{
                        layout_cancel?.visibility = View.GONE
                    }
                }

                // Sets the shipping section. Awaiting delivery makes it editable. Delivered and
                // confirmed show the saved courier and number read-only and hide the picker arrow.
                // Other statuses hide it.
                when(data.status){
                    StatusConstant.TYPE_SHOP_RETURN_STATUS_WAIT_DELIVER->{  //输入物流信息
                        layout_express?.visibility = View.VISIBLE
                        et_express_no?.isEnabled = true
                        tv_select_express?.isEnabled = true
                        iv_select_express?.visibility = View.VISIBLE
                    }
                    StatusConstant.TYPE_SHOP_RETURN_STATUS_DELIVER,StatusConstant.TYPE_SHOP_RETURN_STATUS_CONFIRM->{  //不可编辑物流信息
                        layout_express?.visibility = View.VISIBLE
                        et_express_no?.isEnabled = false
                        tv_select_express?.isEnabled = false
                        et_express_no?.setText(data.logistic?.logisticNo)
                        tv_select_express?.setText(data.logistic?.logisticComName)
                        iv_select_express?.visibility = View.GONE
                    }
                    else->{
                        layout_express?.visibility = View.GONE
                    }
                }

                // Both ends equal to "0" means the record holds single items, so their SN codes go
                // in the list. Any other pair is a batch shown as a start and end range.
                if (data.beginNo == "0" && data.endNo == "0"){
                    val mList = mutableListOf<String>()
                    // Copies each allocateDetails entry's snCode in order. An empty
                    // allocateDetails gives an empty list.
                    for (i in 0 until data.allocateDetails.size){
                        val allocateDetailModel = data.allocateDetails[i]
                        mList.add(allocateDetailModel.snCode)
                    }
                    mAdapter.setNewData(mList)
                    recyclerView?.visibility = View.VISIBLE
                    layout_batch?.visibility = View.GONE
                }else{
                    tv_start_sn?.text = data.beginNo
                    tv_end_sn?.text = data.endNo
                    recyclerView?.visibility = View.GONE
                    layout_batch?.visibility = View.VISIBLE
                }
            }
        })

        mViewModel?.mLogisticComListData?.observe(this, Observer {
            if (it != null){
                mExpressList.clear()
                mExpressList.addAll(it)
                // Rebuilds the picker each time a courier list arrives, so it always matches
                // mExpressList.
                initPickerView()
            }
        })

        // Runs after a successful shipping submit. It notifies other screens, reloads the record
        // so the status-driven views refresh, and shows the returned value in a dialog.
        mViewModel?.mShopReturnLogisticData?.observe(this, Observer {
            EventBusEvent.sendEventBus(EventBusEvent.SALES_RETURN_LOGISTIC_SUCCESS)
            getData()
            DialogUtil.showCustomSimpleDialog(mActivity,it)
        })
    }

    override fun onClick(v: View?) {
        when(v){
            tv_select_express->{
                // Hides the keyboard first, as the tracking-number field may still have focus when
                // the picker opens.
                KeyboardUtil.dismissKeyboard(mActivity)
                optionsPickerView?.show()
            }
            tv_back->{
                finish()
            }
            tv_cancel->{
                DialogUtil.showCustomSimpleDialog(mActivity,
                    "温馨提示","确定撤销退货申请吗？","确定","取消",false, {
                    // Runs only when the user confirms the dialog. Nothing here reloads the record
                    // after cancelling.
                    mViewModel?.shopReturnCancel(orderCode)
                })
            }
            tv_confirm->{
                // Stops if the tracking number is empty; the helper shows the toast.
                if (ViewUtil.isTextViewEmptyToToast(mActivity,et_express_no)){
                    return
                }
                // If no courier was picked, a dialog shows the picker label's current text instead
                // of submitting.
                if (logisticType.isEmpty()){
                    DialogUtil.showCustomSimpleDialog(mActivity,tv_select_express.text.toString())
                    return
                }
                mViewModel?.shopReturnLogistic(orderCode,et_express_no.text.toString(),logisticType)
            }
        }
    }

    private fun initPickerView(){
        //条件选择器初始化
        optionsPickerView = OptionsPickerBuilder(mActivity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                LogUtil.e("快递选中下标===$options1===$option2===$options3")
                // options1 is the position in mExpressList. The other two levels are unused
                // because the picker has a single column.
                logisticType =  mExpressList[options1].id //快递类型
                tv_select_express?.text = mExpressList[options1].com

            }
        ).setSubmitColor(ContextCompat.getColor(mActivity,R.color.red_main))
            .setCancelColor(ContextCompat.getColor(mActivity,R.color.red_main))
            .build()

        // Sets the single column from mExpressList, so a position in the picker matches a position
        // in the list.
        optionsPickerView?.setPicker(mExpressList)
    }
}
