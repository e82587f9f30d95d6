/*
 * Runs a barcode-scanning screen that collects products for one of four flows, chosen by the
 * "type" string in the launching intent's bundle: verification, sample, guarantee or afterSale.
 * Each accepted scan or manually entered code goes to VerificationViewModel. Products arriving
 * through mMallScanCodeData are de-duplicated by snCode, appended to dataList and shown by
 * VerificationAdapter, while addOrDeleteProduct keeps totalPrice in step. The bottom button hands
 * dataList to the next fragment or back to the caller, depending on the flow. The camera starts
 * only after permission is granted and follows onStart/onStop, and recognition pauses during
 * manual entry and for two seconds after each accepted scan.
 */
package com.bribefen.module_home_employee.verification

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.extension.setStatusBarTranslucent
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.QrCodeUtil
import com.frame.module_base.util.WeakHandler
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.NavigationBar
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_home_employee.R

import java.io.Serializable
import java.util.ArrayList

/**
 * 核销功能所有流程页面的父页面
 */
class VerificationActivity : BaseMVVMActivity<VerificationViewModel>(), View.OnClickListener, WeakHandler.IHandler {

    /**
     * Created in initEventAndData over dataList, so both share one list; every change to dataList
     * must be followed by a notify call, which addOrDeleteProduct makes.
     */
    private lateinit var mAdapter: VerificationAdapter

    private var mLoginModel: LoginModel? = null     // 用户信息

    private var mType: String? = null               // 扫码后需要跳转到哪个页面  核销 出样 联保 售后

    /**
     * Running sum of the prices in dataList, kept in step only through addOrDeleteProduct; shown
     * as text only in the verification flow.
     */
    private var totalPrice = 0.0

    private var minSnCodeLength = 10        // 扫码结果的最小长度，可由配置覆盖

    /**
     * Products scanned so far; backed by an ArrayList, which is why the casts to Serializable
     * succeed when the list is passed on.
     */
    val dataList: MutableList<ProductModel> = ArrayList()

    /**
     * Message codes dispatched in handleMsg: one restarts recognition after a scan, the other
     * opens the soft keyboard for the manual-entry dialog.
     */
    private val MSG_WHAT_SCAN = 1
    private val MSG_WHAT_SHOW_KEYBOARD = 2
    /**
     * The activity itself is the IHandler, so delayed messages come back to handleMsg.
     */
    private var mHandler = WeakHandler(this)

    override fun getViewModel(): VerificationViewModel {
        return VerificationViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verification
    }

    override fun initEventAndData() {

        setStatusBarTranslucent()

        ViewUtil.viewBindOnClick(this, findViewById<TextView>(R.id.tv_tips))
        ViewUtil.setTextViewUnderline(findViewById<TextView>(R.id.tv_tips))

        // The default applies only when the bundle exists without a type. With no bundle at all,
        // mType stays null and no branch below sets a title; the bottom button then shows the
        // generic empty message or, with products and a non-zero total, does nothing.
        mType = intent.getBundleExtra("bundle")?.getString("type", "verification")
        mLoginModel = intent.getBundleExtra("bundle")?.getSerializable("LoginModel") as LoginModel?
        minSnCodeLength = mEasySP.getString("json_common_scan_sn_code_length", minSnCodeLength.toString()).toInt()
        LogUtil.e("VerificationActivity==跳转类型===${mType}=====LoginModel==${mLoginModel}")
        LogUtil.e("VerificationActivity==minSnCodeLength===${minSnCodeLength}")
        when (mType) {
            "verification" -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("核销商品")
                findViewById<NavigationBar>(R.id.navigationBar)?.setRightClickListener("核销记录") {
                    Router.navToFragment("/module_home_employee/fragment/VerificationRecordParentFragment")
                }
            }

            "sample" -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("出样申请")
                findViewById<NavigationBar>(R.id.navigationBar)?.setRightClickListener("出样记录") {
                    Router.navToFragment("/module_home_employee/fragment/SampleRecordFragment")
                }
                // In the flows other than verification the bottom button shows a confirm label
                // instead of a total, and addOrDeleteProduct leaves that label unchanged.
                findViewById<TextView>(R.id.tv_total_price)?.text = "确定"
            }

            "guarantee" -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("联保商品")
                findViewById<TextView>(R.id.tv_total_price)?.text = "确定"
            }

            "afterSale" -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("添加商品")
                findViewById<TextView>(R.id.tv_total_price)?.text = "确定"
            }
        }

        // Applied after the when, so every flow gets the same white-on-transparent bar.
        findViewById<NavigationBar>(R.id.navigationBar)?.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent))
        findViewById<NavigationBar>(R.id.navigationBar)?.setTitleColor(ContextCompat.getColor(mActivity, R.color.white))
        findViewById<NavigationBar>(R.id.navigationBar)?.setRightTextColor(ContextCompat.getColor(mActivity, R.color.white))
        findViewById<NavigationBar>(R.id.navigationBar)?.setIvBackRes(R.drawable.icon_navigation_back_white)
        ViewUtil.viewBindOnClick(this, findViewById<TextView>(R.id.tv_total_price))

        // Refusing the camera permission shows a toast and closes the screen; granting it starts
        // the preview, which onStart also does.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(permissions: Array<Permission>) {
                startCamera()
            }

            override fun requestPermissionFailure(permissions: Array<Permission>) {
                toast(R.string.please_open_permission)
                finish()
            }
        }, *PermissionUtil.PERMISSIONS_CAMERA)

        mAdapter = VerificationAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // Shown by the adapter while dataList is empty.
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.emptyview_no_goods, null))
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                val model = adapter.getItem(position) as ProductModel
                when (view.id) {
                    // Removal happens only after confirmation. For example, items at 12.5 and 7.5
                    // give a total of 20.0; deleting the 7.5 one removes it from dataList and
                    // leaves 12.5.
                    R.id.iv_delete -> DialogUtil.showCustomSimpleDialog(mActivity, "温馨提示", "确定删除该商品吗？", "确定", "取消", false, {
                        dataList.remove(model)
                        addOrDeleteProduct(2, model.price)
                    })
                }
            }
        })

        initCamera()
    }

    private fun initCamera() {
        // Set to one-dimensional barcodes only, so QR codes are not recognised.
        findViewById<ZXingView>(R.id.mZXingView)?.changeToScanBarcodeStyle()
        findViewById<ZXingView>(R.id.mZXingView)?.setType(BarcodeType.ONE_DIMENSION, null)
        findViewById<ZXingView>(R.id.mZXingView)?.setDelegate(object : QRCodeView.Delegate {
            override fun onScanQRCodeSuccess(result: String?) {
                LogUtil.e("QrCodeScanActivity===扫描成功==${result}")
                // Results shorter than minSnCodeLength are dropped and recognition resumes at
                // once; with the default of 10, a 9-character read is ignored and a 10-character
                // read is accepted.
                if (result != null && result.length >= minSnCodeLength) {
                    QrCodeUtil.vibrate(mActivity)
                    getData(result)
                    // Recognition restarts only when MSG_WHAT_SCAN arrives two seconds later, so
                    // the same barcode held in view is not queried again within that time.
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_SCAN, 2000L)
                } else {
                    findViewById<ZXingView>(R.id.mZXingView)?.startSpot()
                }
            }

            override fun onScanQRCodeOpenCameraError() {
                LogUtil.e("QrCodeScanActivity===打开相机出错")
            }

            override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
            }
        })
    }

    /**
     * Shared by the scanner and the manual-entry dialog. afterSale sends a refund pre-query with
     * the user's uid and does nothing if mLoginModel or its uid is null; every other type asks for
     * the product through mallScanCode.
     */
    fun getData(snCode: String) {
        when (mType) {
            "afterSale" -> mLoginModel?.uid?.let { mViewModel?.refundPreQuery(snCode, it) }
            else -> mViewModel?.mallScanCode(snCode)
        }
    }

    private fun startCamera() {
        findViewById<ZXingView>(R.id.mZXingView)?.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        findViewById<ZXingView>(R.id.mZXingView)?.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            MSG_WHAT_SCAN -> findViewById<ZXingView>(R.id.mZXingView)?.startSpot()
            MSG_WHAT_SHOW_KEYBOARD -> KeyboardUtil.showKeyboard(mActivity)
        }
    }

    override fun initObserver() {

        // Only mallScanCode results arrive here. A product whose snCode is already in dataList
        // triggers a warning dialog and is not added, so each snCode appears at most once and its
        // price is never counted twice.
        mViewModel?.mMallScanCodeData?.observe(this@VerificationActivity,
            Observer {
                if (it != null) {
                    var isExist = false
                    for (model in dataList) {
                        if (model.snCode == it.snCode) {
                            DialogUtil.showCustomSimpleDialog(mActivity, "该商品已经存在，请勿重复扫描")
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        dataList.add(it)
                        addOrDeleteProduct(1, it.price)
                    }
                }
            })

    }

    /**
     * A type of 1 adds price to totalPrice and any other value subtracts it; callers pass 1 after
     * adding and 2 after removing. The adapter is refreshed first. Then, only in the verification
     * flow, the label is rewritten, e.g. a total of 20.0 is shown with two decimals through
     * NumberUtil.limitDoubleTwo.
     */
    fun addOrDeleteProduct(type: Int, price: Double) {
        mAdapter.notifyDataSetChanged()
        if (type == 1) totalPrice += price else totalPrice -= price
        when (mType) {
            "verification" -> {
                findViewById<TextView>(R.id.tv_total_price)?.text =
                    "总额 ${NumberUtil.limitDoubleTwo(totalPrice)}元"
            }
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by comparing the clicked view with the instances looked up by id.
        when (v) {
            findViewById<TextView>(R.id.tv_tips) -> {
                showInputSnCodeDialog()
            }

            findViewById<TextView>(R.id.tv_total_price) -> {
                // Empty-case message chosen per flow.
                val str = when (mType) {
                    "verification" -> "没有可结算的商品"
                    "sample" -> "没有可出样的商品"
                    "guarantee" -> "没有可联保的商品"
                    "afterSale" -> "没有添加的商品"
                    else -> "没有可结算的商品"
                }
                // The list must not be empty. Only a sale also needs a total above 0.0: one item
                // priced 0.0 gives a total of 0.0, and the "nothing to settle" dialog is shown
                // instead.
                if (dataList.isNotEmpty() && (totalPrice != 0.0 || mType in listOf("sample", "guarantee", "afterSale"))) {
                    when (mType) {
                        "verification" -> {
                            // Verification and sample open the next fragment but keep this
                            // activity open; it closes when the matching success event arrives in
                            // onEventBus.
                            Router.navToFragment("/module_home_employee/fragment/VerificationConfirmFragment",
                                Bundle().apply { putSerializable("list", dataList as Serializable) })
                        }

                        "sample" -> {
                            Router.navToFragment("/module_home_employee/fragment/SampleApplyFragment",
                                Bundle().apply { putSerializable("list", dataList as Serializable) })
                        }

                        "guarantee" -> {
                            // Guarantee returns the list to the calling activity as its result
                            // instead of navigating.
                            val intent = Intent()
                            intent.putExtra("list", dataList as Serializable)
                            mActivity.setResult(RESULT_OK, intent)
                            finish()
                        }

                        "afterSale" -> {
                            // afterSale passes the user along with the list and closes this screen
                            // right after navigating.
                            Router.navToFragment("/module_home_employee/fragment/ScanResultFragment",
                                Bundle().apply {
                                    putSerializable("list",
                                        dataList as Serializable)
                                    putSerializable("LoginModel", mLoginModel)
                                })
                            finish()
                        }
                    }
                } else {
                    DialogUtil.showCustomSimpleDialog(mActivity, str)
                }
            }
        }
    }

    private fun showInputSnCodeDialog() {
        // Recognition is paused while the dialog is open, so a scan cannot add products during
        // typing; cancelling the dialog resumes it.
        findViewById<ZXingView>(R.id.mZXingView)?.stopSpot()
        DialogUtil.showDialog(mActivity, R.layout.dialog_input_sn_code, true, { view, dialog ->
            view.findViewById<TextView>(R.id.tv_left_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    KeyboardUtil.dismissKeyboard(mActivity)
                    DialogUtil.cancelDialog(dialog)
                }
            })
            view.findViewById<TextView>(R.id.tv_right_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val et_sn = view.findViewById<EditText>(R.id.et_sn)
                    val snCode = et_sn.text.toString()
                    // Empty input keeps the dialog open. Any non-empty code goes through getData
                    // without the length check that scans get.
                    if (snCode.isEmpty()) {
                        toast("请输入商品核销码")
                        return
                    }
                    getData(snCode)
                    DialogUtil.cancelDialog(dialog)
                }
            })
            view.findViewById<EditText>(R.id.et_sn)?.requestFocus()
        }).setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface?) {
                findViewById<ZXingView>(R.id.mZXingView)?.startSpot()
            }
        })
        // The keyboard is requested 100 ms later through the handler, after the dialog has been
        // shown and et_sn has requested focus.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_KEYBOARD, 100L)
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            // Both success events close the screen; the verification and sample flows do not
            // finish it themselves when navigating.
            EventBusEvent.VERIFICATION_SUCCESS -> finish()
            EventBusEvent.SAMPLE_APPLY_SUCCESS -> finish()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Restarts the preview each time the screen becomes visible again, pairing with stopCamera in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        startCamera()
    }

    override fun onStop() {
        findViewById<ZXingView>(R.id.mZXingView)?.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        // Releases the scanner view before the base activity is torn down.
        findViewById<ZXingView>(R.id.mZXingView)?.onDestroy()
        super.onDestroy()
    }

}
