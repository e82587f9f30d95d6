/*
 * Test screen that finds a Bluetooth printer and connects to it. Tapping the print button tries to
 * enable Bluetooth through BluetoothUtil and starts discovery if that returns true;
 * onActivityResult handles the enable-Bluetooth request code. A receiver registered on the
 * activity handles discovery results and connection-state broadcasts. Each found device whose name
 * starts with Printer is connected through DeviceConnFactoryManager under printId, and a connected
 * state leads to print(). onDestroy closes the port, stops discovery, unregisters the receiver and
 * stops the thread pool.
 */
package com.bribefen.module_home_employee.test

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import com.frame.module_base.base.BaseFragment
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_business.util.BluetoothUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.print.DeviceConnFactoryManager
import com.frame.module_business.util.print.PrintUtils
import com.frame.module_business.util.print.PrinterCommand
import com.frame.module_business.util.print.ThreadPool
import com.bribefen.module_home_employee.R

class TestFragment : BaseFragment(), View.OnClickListener {

    /**
     * Key under which the connection manager is built and looked up; connectDevice, print and
     * onDestroy all use it, so it must not change while a port is open.
     */
    var printId: Int = 0
    private var threadPool: ThreadPool? = null
    private val mPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarGone(mActivity)
        ViewUtil.viewBindOnClick(
            this,
            requireView().findViewById<Button>(R.id.btn_print)
        )
        registerReceiver()
    }

    override fun onClick(v: View?) {
        // Matches against the button looked up from the view; btn_print is the only view bound in
        // initEventAndData.
        when (v) {
            requireView().findViewById<Button>(R.id.btn_print) -> {
                // Scanning starts here only when openBluetooth returns true; otherwise it waits
                // for onActivityResult.
                if (BluetoothUtil.openBluetooth(mActivity))
                    scanDevice()
            }
        }
    }

    private fun registerReceiver() {// Register the BroadcastReceiver
        val filter =
            IntentFilter(BluetoothDevice.ACTION_FOUND) // Don't forget to unregister during onDestroy
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction("action_connect_state")
        // Registered on the activity rather than the fragment, so it stays active until onDestroy
        // unregisters it.
        mActivity.registerReceiver(
            mReceiver, filter
        )
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        LogUtil.e("mFindBlueToothReceiver===扫描到的蓝牙设备==" + device.name + "===" + device.address)
                        // Unnamed devices are skipped; every matching ACTION_FOUND dismisses
                        // loading and calls connectDevice.
                        if (device.name != null && device.name.startsWith("Printer")) {
                            dismissLoading()
                            connectDevice(device.address)
                        }
                    }

                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    //扫描结束
                    LogUtil.e("mFindBlueToothReceiver===扫描结束")
                    // Ends the loading shown by scanDevice when discovery completes without a
                    // matching printer.
                    dismissLoading()
                }
                "action_connect_state" -> {
                    // Both extras default to -1 when the sender leaves them out.
                    val state = intent.getIntExtra("state", -1)
                    val deviceId = intent.getIntExtra("id", -1)
                    when (state) {
                        DeviceConnFactoryManager.CONN_STATE_DISCONNECT -> {
                            LogUtil.e("qqqqqq==未连接")
                        }
                        DeviceConnFactoryManager.CONN_STATE_CONNECTING -> {
                            LogUtil.e("qqqqqq==连接中")
                        }
                        DeviceConnFactoryManager.CONN_STATE_CONNECTED -> {
                            LogUtil.e("qqqqqq==已连接")
                            // A successful connection goes straight into print(), which checks the
                            // connection state again before queuing work.
                            print()
                        }
                        DeviceConnFactoryManager.CONN_STATE_FAILED -> {
                            LogUtil.e("qqqqqq==连接失败")
                            dismissLoading()
                            DialogUtil.showCustomSimpleDialog(mActivity, "连接失败")
                        }
                    }
                }
            }
        }
    }

    private fun connectDevice(address: String) {
        // print() later fetches the manager built here by printId from
        // getDeviceConnFactoryManagers().
        DeviceConnFactoryManager.Build()
            .setId(printId) //设置连接方式
            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH) //设置连接的蓝牙mac地址
            .setMacAddress(address) //设置连接
            .build() //开启连接
        threadPool = ThreadPool.getInstantiation()
        // Opening the port is queued on the pool instead of running in the receiver callback.
        threadPool?.addTask(Runnable {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()
                .get(printId).openPort()
        })
    }

    //打开蓝牙请求的回调，21为请求码
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the enable-Bluetooth request is handled here; other codes get just the super call.
        if (requestCode == RequestCodeConstant.REQUEST_CODE_OPEN_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) { //点击开启，则开始搜索设备
                scanDevice()
            } else { //点击关闭，提示开启
                DialogUtil.showCustomSimpleDialog(
                    mActivity,
                    "温馨提示",
                    "请先打开蓝牙",
                    "打开",
                    "取消",
                    false,
                    {
                        BluetoothUtil.openBluetooth(mActivity)
                    })
            }
        }
    }

    private fun scanDevice() {
        // The receiver dismisses this loading on a matching printer or when discovery finishes.
        showLoading()
        BluetoothUtil.scanDevice()
    }

    private fun print() {
        // Gives up if no manager exists for printId or its port is not connected.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers().get(printId) == null || !DeviceConnFactoryManager.getDeviceConnFactoryManagers()
                .get(printId).getConnState()
        ) {

            mActivity.runOnUiThread { toast(R.string.str_cann_printer) }

            return
        }
        threadPool = ThreadPool.getInstantiation()
        threadPool?.addTask(Runnable {
            // 只支持ESC指令，其他指令提示选择打印指令
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()
                    .get(printId).getCurrentPrinterCommand() != PrinterCommand.ESC
            ) {
                // Pool tasks run off the main thread, so the toast is posted back to the UI
                // thread.
                mActivity.runOnUiThread {
                    toast(
                        R.string.str_choice_printer_command
                    )
                }
            }

    })
}

override fun onDestroy() {
    super.onDestroy()
    // Releases in order: the printer port, the running discovery, the receiver registered in
    // initEventAndData, then the pool.
    PrintUtils.closePort(printId)
    BluetoothUtil.cancelDiscovery()
    mActivity.unregisterReceiver(mReceiver)
    if (threadPool != null) {
        threadPool!!.stopThreadPool()
        threadPool = null
    }
}
}
