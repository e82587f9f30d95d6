/*
 * Shows one verification record's order summary and goods list, lets a paid order be cancelled,
 * and prints a receipt on a Bluetooth printer. initEventAndData reads the order code from the
 * arguments, binds both adapters, asks the view model for the record and its details, and
 * registers a broadcast receiver. The observers in initObserver fill the two lists when the
 * LiveData emits. Printing is a chain of steps: the receipt click turns Bluetooth on and starts
 * discovery, the receiver connects to any found device whose name starts with "Printer", and a
 * connected-state broadcast calls print(). onDestroy closes the port, cancels discovery,
 * unregisters the receiver and stops the thread pool.
 */
package com.bribefen.module_home_employee.verification.recorddetail

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.NumberUtil
import com.frame.module_business.adapter.KeyValueRecyclerAdapter
import com.frame.module_business.model.KeyValueModel
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.util.BluetoothUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.print.DeviceConnFactoryManager
import com.frame.module_business.util.print.PrintUtils
import com.frame.module_business.util.print.PrinterCommand
import com.frame.module_business.util.print.ThreadPool
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_verification_record_detail.*

class VerificationRecordDetailFragment:BaseMVVMFragment<VerificationRecordDetailViewModel>(),View.OnClickListener {
    private lateinit var mAdapter: VerificationRecordDetailAdapter
    private lateinit var mOrderAdapter: KeyValueRecyclerAdapter  //顶部详情数据

    /**
     * 核销纪录的数据模型
     */
    var mVerificationModel: VerificationModel? = null
    /**
     * 商品列表
     */
    val mGoodsList: MutableList<SalesDetailModel> = mutableListOf()

    //订单详情数据
    private val orderDataList: MutableList<KeyValueModel> = mutableListOf()

    // Filled from the "order_code" argument and used by both queries and by cancelSale.
    private var orderCode:String = ""
    // Divides used points to get their value in yuan, e.g. a ratio of 100 turns 250 points into
    // 2.5 before NumberUtil formats it; replaced with StatusConstant.INTEGRAL_RATIO in
    // initEventAndData.
    private var integralRatio:Double = 1.0 //积分比率

    // Reset to true when each scan starts, cleared when a matching printer is found, and read when
    // discovery finishes.
    private var notFoundDevice = true//标记是否找到打印机设备

    override fun getViewModel(): VerificationRecordDetailViewModel {
        return VerificationRecordDetailViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_verification_record_detail
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity,"核销记录详情")

        ViewUtil.viewBindOnClick(this,tv_cancel,tv_receipt) //取消
        integralRatio = StatusConstant.INTEGRAL_RATIO
        // The !! throws if the fragment was created without an "order_code" argument.
        orderCode = arguments?.getString("order_code")!!
        mAdapter = VerificationRecordDetailAdapter(ArrayList())
        recyclerView?.adapter = mAdapter

        mOrderAdapter = KeyValueRecyclerAdapter(orderDataList)
        rv_order?.adapter = mOrderAdapter

        getData()

        //注册的广播接收器： 监听蓝牙是否连接上
        registerReceiver()
    }

    /**
     * 获取核销记录 订单详情数据
     */
    private fun getData(){
        // The two requests are independent; their results reach the screen only through the
        // observers in initObserver.
        mViewModel?.querySalesRecord(orderCode)

        //商品明细
        mViewModel?.querySalesDetail(orderCode)
    }


    override fun initObserver() {
        mViewModel?.mSalesRecordListData?.observe(this, Observer {
            // A null or empty result returns early, so the previous summary and the visibility of
            // the cancel panel stay as they were.
            if(it == null || it.isEmpty()){
                return@Observer
            }
            mVerificationModel = it[0]

            //订单详情
            val order = it.get(0)
            orderDataList.clear()
            orderDataList.add(KeyValueModel("订单号", order.masterOrderCode))
            orderDataList.add(KeyValueModel("订单时间", order.acceptTime))
            orderDataList.add(KeyValueModel("购买门店", order.shopName))
            orderDataList.add(KeyValueModel("收款时间", order.finishTime))
            orderDataList.add(KeyValueModel("收款方式", order.paywayName))
            orderDataList.add(KeyValueModel("收款状态", order.statusDesc, R.color.red_main))
            orderDataList.add(KeyValueModel("备注信息", order.remark))
            orderDataList.add(KeyValueModel("订单金额", order.dealTotalAmt + "元", R.color.black))
            // One row shows two lines, the yuan value of the points and then the points
            // themselves, both negated.
            orderDataList.add(KeyValueModel("积分抵扣", "-${NumberUtil.limitDoubleTwo(order.usePoints / integralRatio)}元" + "\n-${NumberUtil.limitDoubleTwo(order.usePoints)}分", R.color.black))
            orderDataList.add(KeyValueModel("优惠券抵扣", "-${order.useCoupons}元", R.color.black))
            orderDataList.add(KeyValueModel("付款金额", "${order.paidPrice}元", R.color.red_main, true))
            mOrderAdapter.notifyDataSetChanged()

            //已付款状态可以取消
            if(order.orderStatus == "PAID"){
                // Only the status "PAID" shows the cancel panel; after a successful cancel, the
                // refresh from getData hides it unless the status is still "PAID".
                layout_cancel?.visibility = View.VISIBLE
            }else{
                layout_cancel?.visibility = View.GONE
            }
        })

        //商品明细
        mViewModel?.mSalesDetailListData?.observe(this, Observer {
            it?.let {details->
                mAdapter.setNewData(details)

                // Kept as a separate copy because print() passes this list, not the adapter's
                // data, to PrintUtils.
                mGoodsList.clear()
                mGoodsList.addAll(details)
            }

        })

        // After a cancel, the event is sent so other screens can react, both queries run again so
        // the status and panel update, and the returned value is shown in a dialog.
        mViewModel?.mCancelSaleData?.observe(this, Observer {
            EventBusEvent.sendEventBus(EventBusEvent.CANCEL_VERIFICATION_SUCCESS)

            //核销记录列表 和 详情页
            getData()
            DialogUtil.showCustomSimpleDialog(mActivity,it)
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        //释放端口
        PrintUtils.closePort(printId)

        BluetoothUtil.cancelDiscovery()
        //销毁广播接收器
        mActivity.unregisterReceiver(mReceiver)

        threadPool?.stopThreadPool()
        threadPool = null
    }

    /**
     * 申请/开启蓝牙
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //打开蓝牙
        when(requestCode){
            // Result of the request to enable Bluetooth: scanning starts only on RESULT_OK;
            // otherwise a dialog offers to ask again.
            RequestCodeConstant.REQUEST_CODE_OPEN_BLUETOOTH -> {
                if(resultCode == Activity.RESULT_OK){
                    scanDevice()
                }else{
                    DialogUtil.showCustomSimpleDialog(mActivity,"温馨提示", "请先打开蓝牙","打开", "取消",false,{
                        BluetoothUtil.openBluetooth(mActivity)
                    })
                }
            }
        }
    }
    override fun onClick(v: View?) {
        when(v){
            tv_cancel -> mViewModel?.cancelSale(orderCode) //取消
            tv_receipt -> {//打票
                // If this returns false, no scan starts here; onActivityResult starts it after the
                // user turns Bluetooth on.
                if(BluetoothUtil.openBluetooth(mActivity)){//判断蓝牙设备如果是打开状态
                    scanDevice()
                }
            }
        }
    }


    // Replaced by ThreadPool.getInstantiation() in both connectDevice and print(), and stopped in
    // onDestroy.
    private var threadPool: ThreadPool? = null//打印的线程池
    // Index into the DeviceConnFactoryManager array; only this one slot is used by this screen.
    var printId = 0 //打印机Id
    /**
     * 扫描设备
     */
    private fun scanDevice() {
        // This loading indicator is dismissed either when discovery finishes or when a connection
        // state is broadcast.
        showLoading()
        notFoundDevice = true
        BluetoothUtil.scanDevice()
    }

    /**
     * 注册的广播接收器： 监听蓝牙是否连接上
     */
    private fun registerReceiver(){
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)//获得已经搜索到的蓝牙设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)//搜索结束
        // Custom action whose "state" int extra carries the printer connection state.
        filter.addAction("action_connect_state")
        mActivity.registerReceiver(mReceiver,filter)
    }

    /**
     * 监听广播：1、扫描蓝牙，2、设置设备状态
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action){//监听蓝牙设备及状态的改变
                BluetoothDevice.ACTION_FOUND -> {//扫描到新设备
                    val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    bluetoothDevice?.let {
                        LogUtil.e("mFindBlueToothReceiver==="+"扫描到的蓝牙设备==" + it.name + "===" + it.address)
                        // A device with a null name gives null here, which is not true, so it is
                        // skipped; each matching device found in one scan calls connectDevice
                        // again for the same printId.
                        if(it.name?.startsWith("Printer") == true){//设备名字开头是Printer的设备，获得打印机对象
                            notFoundDevice = false
                            connectDevice(it.address)
                        }
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {//搜索停止
                    LogUtil.e("mFindBlueToothReceiver===扫描结束")
                    dismissLoading()

                    // When a printer was found, no dialog appears here; the connection-state
                    // branch reports the outcome.
                    if(notFoundDevice){
                        DialogUtil.showCustomSimpleDialog(mActivity, "未扫描到打印设备")
                    }
                }

                "action_connect_state" -> {
                    // A missing extra gives -1, which falls into the empty else branch.
                    val state = intent.getIntExtra("state", -1)
                    when (state) {
                        DeviceConnFactoryManager.CONN_STATE_DISCONNECT -> {
                            LogUtil.e("mFindBlueToothReceiver=="+"action_connect_state=="+"未连接")
                            dismissLoading()

                            //未连接上
                            DialogUtil.showCustomSimpleDialog(mActivity, "未连接")
                        }

                        DeviceConnFactoryManager.CONN_STATE_CONNECTED -> {
                            LogUtil.e("mFindBlueToothReceiver=="+"action_connect_state=="+"已连接")
                            dismissLoading()
                            //已连接上
                            print()
                        }

                        // While connecting, the loading indicator stays on screen.
                        DeviceConnFactoryManager.CONN_STATE_CONNECTING -> {
                            LogUtil.e("mFindBlueToothReceiver=="+"action_connect_state=="+"连接中")
                            //连接中
                        }

                        DeviceConnFactoryManager.CONN_STATE_FAILED -> {
                            LogUtil.e("mFindBlueToothReceiver=="+"action_connect_state=="+"连接失败")
                            dismissLoading()
                            //连接失败
                            DialogUtil.showCustomSimpleDialog(mActivity, "连接失败")
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 连接蓝牙打印机
     * @param macAddress 打印机的MAC地址
     */
    private fun connectDevice(macAddress: String) {
        // build() sets up the manager for printId, then openPort runs on a pool thread; any
        // exception is caught and dropped, so the user sees an error only if a failed or
        // disconnected state is later broadcast.
        try {
            DeviceConnFactoryManager.Build()
                    .setId(printId)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(macAddress)
                    .build()
            threadPool = ThreadPool.getInstantiation()
            threadPool?.addTask(Runnable { DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printId].openPort() })
        } catch (e: Exception) {
        }
    }

    /**
     * 打印
     */
    private fun print() {
        // print() only works on a built manager with connState set; the receipt is sent on a pool
        // thread, and every dialog is posted back to the UI thread.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printId] != null) {
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printId].connState) {//判断是否用连接
                threadPool = ThreadPool.getInstantiation()
                threadPool?.addTask(Runnable {
                    // Only the ESC command set prints; any other command asks the user to choose a
                    // printer command.
                    when (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printId].currentPrinterCommand) {
                        PrinterCommand.ESC -> {
                            if (mVerificationModel == null) {
                                mActivity.runOnUiThread {
                                    DialogUtil.showCustomSimpleDialog(mActivity, "数据异常")
                                }
                            } else {
                                // mVerificationModel is the first record; mGoodsList may still be
                                // empty if the detail query has not returned yet.
                                PrintUtils.sendReceiptWithResponse(mActivity, printId, mVerificationModel!!,mGoodsList)
                            }
                        }

                        else -> mActivity.runOnUiThread {
                            DialogUtil.showCustomSimpleDialog(mActivity, R.string.str_choice_printer_command)
                        }
                    }
                })
            } else {
                mActivity.runOnUiThread {
                    DialogUtil.showCustomSimpleDialog(mActivity, R.string.str_cann_printer)
                }
            }
        } else {
            mActivity.runOnUiThread {
                DialogUtil.showCustomSimpleDialog(mActivity, R.string.str_cann_printer)
            }
        }
    }
}
