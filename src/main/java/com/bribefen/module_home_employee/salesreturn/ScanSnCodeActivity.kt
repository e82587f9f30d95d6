/*
 * Scans a one-dimensional barcode with the camera and hands it back to the caller as an SN code.
 * Setup reads the minimum accepted length from preferences, places the tip text, asks for camera
 * permission and installs the scan delegate. The delegate accepts a result only when it is long
 * enough, then finishes with RESULT_OK and the code under "sn_code". The camera starts when
 * permission is granted and on every onStart, stops in onStop and is released in onDestroy.
 */
package com.bribefen.module_home_employee.salesreturn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView

import com.frame.module_base.base.mvvm.BaseMVVMActivity
import com.frame.module_base.base.mvvm.BaseViewModel
import com.frame.module_base.extension.setStatusBarTranslucent
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.QrCodeUtil
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.activity_scan_sn_code.*

class ScanSnCodeActivity : BaseMVVMActivity<BaseViewModel>(), View.OnClickListener {
    // Shortest scan result accepted as an SN code; it stays 10 unless the preference read in
    // initEventAndData holds another value.
    private var minSnCodeLength = 10

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_sn_code
    }

    override fun initEventAndData() {
        setStatusBarTranslucent()
        navigationBar?.setTitle("扫一扫")
        navigationBar?.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent))
        navigationBar?.setTitleColor(ContextCompat.getColor(mActivity, R.color.white))
        navigationBar?.setRightTextColor(ContextCompat.getColor(mActivity, R.color.white))
        navigationBar?.setIvBackRes(R.drawable.icon_navigation_back_white)

        // The preference is stored as a string, so the default is passed as a string and converted
        // with toInt below.
        val snCodeLengthStr = mEasySP.getString(
            "json_common_scan_sn_code_length",
            minSnCodeLength.toString()
        )
        minSnCodeLength = snCodeLengthStr.toInt()
        LogUtil.e("ScanSnCodeActivity==minSnCodeLength===$minSnCodeLength")

        // The bottom margin is half the screen height minus 100dp; on a 2000px screen at 3x
        // density that is 1000 - 300 = 700px.
        val layoutParams = tv_tips?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(
            0,
            0,
            0,
            DimensionUtil.getScreenHeight(mActivity) / 2 - DimensionUtil.dp2px(mActivity, 100)
        )

        // Without permission the screen cannot scan, so it shows a toast and closes without
        // setting a result.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(list: Array<Permission>) {
                startCamera()
            }

            override fun requestPermissionFailure(list: Array<Permission>) {
                toast(R.string.please_open_permission)
                finish()
            }
        }, *PermissionUtil.PERMISSIONS_CAMERA)

        // The delegate is installed whatever the permission outcome, but the camera only starts
        // from the grant callback or onStart.
        initCamera()
    }

    private fun initCamera() {
        mZXingView?.changeToScanBarcodeStyle()
        mZXingView?.setType(BarcodeType.ONE_DIMENSION, null) // 只识别一维条码
        mZXingView?.setDelegate(object : QRCodeView.Delegate {
            override fun onScanQRCodeSuccess(result: String?) {
                LogUtil.e("QrCodeScanActivity===扫描成功==$result")
                // A null or shorter read is treated as a misread and scanning resumes with
                // startSpot; with the minimum at 10, an 8-character result is ignored.
                if (result != null && result.length >= minSnCodeLength) {
                    QrCodeUtil.vibrate(mActivity)
                    scanSuccess(result)
                } else {
                    mZXingView?.startSpot()
                }
            }

            override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

            }

            override fun onScanQRCodeOpenCameraError() {
                LogUtil.e("QrCodeScanActivity===打开相机出错")
            }
        })
    }

    private fun scanSuccess(result: String) {
        val intent = Intent()
        intent.putExtra("sn_code", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun startCamera() {
        mZXingView?.startCamera()
        mZXingView?.startSpotAndShowRect()
    }

    // Starting here resumes scanning when the screen comes back from the background, since onStop
    // stops the camera.
    override fun onStart() {
        super.onStart()
        startCamera()
    }

    override fun onStop() {
        mZXingView?.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        mZXingView?.onDestroy()
        super.onDestroy()
    }

    override fun initObserver() {

    }

    override fun onClick(v: View?) {

    }
}
