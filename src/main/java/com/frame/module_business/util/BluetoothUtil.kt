package com.frame.module_business.util

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.frame.module_base.common.RequestCodeConstant

object BluetoothUtil {

    /**
     * 蓝牙开关相关
     */
    var mBluetoothAdapter: BluetoothAdapter? = null

    /**
     * 初始化蓝牙适配器
     */
    fun initBluetoothAdapter() {
        // The adapter is looked up once and then reused by every later call.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
    }

    /**
     * 打开蓝牙
     *
     * @return true：蓝牙已打开 false：未打开，已发起打开请求
     */
    fun openBluetooth(activity: Activity): Boolean {
        initBluetoothAdapter()
        val isEnabled = mBluetoothAdapter?.isEnabled ?: return false
        // Returns false right away, before the user answers; the outcome arrives in the activity's
        // onActivityResult with request code REQUEST_CODE_OPEN_BLUETOOTH.
        if (!isEnabled) activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), RequestCodeConstant.REQUEST_CODE_OPEN_BLUETOOTH)
        return isEnabled
    }

    /**
     * 扫描设备
     */
    fun scanDevice() {
        initBluetoothAdapter()
        //判断是否在搜索,如果在搜索，就取消搜索
        if (mBluetoothAdapter!!.isDiscovering) {
            mBluetoothAdapter?.cancelDiscovery()
        }
        //开始搜索
        mBluetoothAdapter?.startDiscovery()
    }

    /**
     * 取消搜索
     */
    fun cancelDiscovery() {
        mBluetoothAdapter?.cancelDiscovery()
    }
}
