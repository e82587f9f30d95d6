/*
 * Loads and shows one warranty record for the order code passed in the arguments. It can also
 * resubmit the record's products after a scan. getData asks the view model for page 1, and the
 * list observer takes only the first record. That observer fills the key-value rows, the picture
 * paths and the product list, and shows the cancel bar only for an approved record. The change
 * button opens the verification screen. onActivityResult turns the scanned products into renew
 * events and sends them with the warrantyCode that the observer stored. The renew observer then
 * reloads the record and shows the returned message.
 */
package com.bribefen.module_home_employee.aftersale.guaranteerecorddetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.event.WarrantyRenewEvent
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.aftersale.guaranteerecord.GuaranteeRecordViewModel

/**
 * 描  述 ：  联保详情
 */
class GuaranteeRecordDetailFragment : BaseMVVMFragment<GuaranteeRecordViewModel>(), View.OnClickListener {
    private val orderDataList: MutableList<KeyValueModel> = ArrayList()// 联保信息数据列表
    private lateinit var mAdapter: GuaranteeRecordDetailAdapter//适配器
    private lateinit var mOrderAdapter: KeyValueRecyclerAdapter//订单适配器
    /**
     * Picture paths of the record on screen. The observer refills this list and the picture row's
     * click hands it to the preview screen.
     */
    private val mImgList: MutableList<String> = ArrayList()
    private var mOrderCode: String = ""
    /**
     * Set from the first record's code each time the list data arrives, then used as the target of
     * a renew request.
     */
    private var warrantyCode: String = ""
    override fun getViewModel(): GuaranteeRecordViewModel? {
        return GuaranteeRecordViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guarantee_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "联保详情")
        ViewUtil.viewBindOnClick(this, requireView().findViewById(R.id.tv_cancel) as TextView,requireView().findViewById(R.id.tv_change) as TextView)
        // The fragment must be created with an "order_code" argument. Without one, this line
        // throws a NullPointerException.
        mOrderCode = arguments?.getString("order_code")!!

        mAdapter = GuaranteeRecordDetailAdapter(ArrayList())
        (requireView().findViewById(R.id.recyclerView) as RecyclerView?)?.adapter = mAdapter
        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        (requireView().findViewById(R.id.rv_order) as RecyclerView).adapter = mOrderAdapter
        // Index size - 1 is the "上传图片" row, which the observer adds last. With six rows, that is
        // index 5. Before data loads the list is empty, so no row can be clicked.
        mOrderAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            // the last row is the picture entry
            if (i == baseQuickAdapter.data.size - 1) {
                PicturePreviewActivity.navTo(mActivity, mImgList as java.util.ArrayList<String>, 0)
            }
        }

        getData()
    }

    /**
     * 功能描述:获取数据
     */
    private fun getData() {
        // Only page 1 is requested because the observer reads only the first record.
        mViewModel?.getWarrantyList(1, mOrderCode)
    }

    override fun initObserver() {
        mViewModel?.mWarrantyListData?.observe(this, Observer {
            // A null or empty result leaves the previous rows and pictures on screen.
            if (!it.isNullOrEmpty()) {
                val guaranteeRecordModel = it!![0]
                // A record with a null code throws here, before any row is built.
                warrantyCode  = guaranteeRecordModel.code!!
                // Clearing first keeps a reload, such as the one after a renew, from stacking
                // duplicate rows.
                orderDataList.clear()
                orderDataList.add(KeyValueModel("联保编号", guaranteeRecordModel.code))
                orderDataList.add(KeyValueModel("联保时间", guaranteeRecordModel.createTime))
                orderDataList.add(KeyValueModel("审核状态", StatusConstant.getGuaranteeStatusStr(guaranteeRecordModel.status)))
                orderDataList.add(KeyValueModel("手机号码", guaranteeRecordModel.userPhone))
                orderDataList.add(KeyValueModel("备注信息", guaranteeRecordModel.remark))
                orderDataList.add(KeyValueModel("上传图片", "点击查看", R.color.red_main))
                mImgList.clear()
                guaranteeRecordModel.pictureList.forEach { data ->
                    mImgList.add(data.path)
                }
                mAdapter.setNewData(guaranteeRecordModel.detailList)
                mOrderAdapter.setNewData(orderDataList)
                // The cancel bar is shown only for the agree status; every other status hides it.
                if (guaranteeRecordModel.status == StatusConstant.TYPE_GUARANTEE_STATUS_AGREE){
                    (requireView().findViewById(R.id.layout_cancel) as LinearLayout).visibility = View.VISIBLE
                }else{
                    (requireView().findViewById(R.id.layout_cancel) as LinearLayout).visibility = View.GONE
                }
            }
        })
        // A completed renew reloads the record so the rows and status match the server, then shows
        // the returned message.
        mViewModel?.mWarrantyRenewData?.observe(this, Observer {
            getData()
            DialogUtil.showCustomSimpleDialog(mActivity,it)
        })
    }

    /**
     * view执行点击
     */
    override fun onClick(view: View?) {
            // Compares the clicked view by reference with the view looked up by id.
            if (view == requireView().findViewById<TextView>(R.id.tv_cancel)) {
                finish()
            }else if (view == requireView().findViewById<TextView>(R.id.tv_change)){
                val bundle = Bundle()
                bundle.putString("type", "guarantee")
                Router.navToActivityForResult(
                    "/module_home_employee/activity/VerificationActivity",
                    mActivity, RequestCodeConstant.REQUEST_CODE_GUARANTEE_SCAN, bundle
                )
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results from any request are ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == RequestCodeConstant.REQUEST_CODE_GUARANTEE_SCAN){
            // The verification screen returns the scanned products under the "list" extra.
            val productList = data?.getSerializableExtra("list") as MutableList<ProductModel>
            LogUtil.e("onActivityResult===productList===$productList")
            // An empty scan sends no renew request.
            if(productList.isNullOrEmpty()) return
            val warrantyRenewEventList = mutableListOf<WarrantyRenewEvent>()
            // Each scanned product adds one event carrying its SN code, in scan order.
            productList.forEach { data ->
                warrantyRenewEventList.add(WarrantyRenewEvent(data.snCode))
            }
            // Uses the code of the last loaded record. The response arrives through
            // mWarrantyRenewData.
            mViewModel?.warrantyRenew(warrantyCode,warrantyRenewEventList)
        }
    }

}
