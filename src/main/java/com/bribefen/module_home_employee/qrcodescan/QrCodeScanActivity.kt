/*
 * Shows a full-screen camera scanner and returns the first non-empty decoded text to the caller as
 * the "qr_code_scan_result" extra with RESULT_OK, then closes. initEventAndData styles the
 * navigation bar, picks the title and hint from the "type" int in the "bundle" extra, asks for
 * camera permission and installs the scan delegate. The camera starts when permission is granted
 * and again in every onStart. It stops in onStop and is released in onDestroy, so it runs only
 * while the screen is visible.
 */
package com.bribefen.module_home_employee.qrcodescan

import android.app.Activity
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.frame.module_base.base.BaseActivity
import com.frame.module_base.common.RequestCodeConstant
import com.frame.module_base.extension.setStatusBarTranslucent
import com.frame.module_base.extension.toast
import com.frame.module_base.util.DimensionUtil
import com.frame.module_base.util.LogUtil
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.QrCodeUtil
import com.frame.module_business.widget.NavigationBar
import com.qw.soul.permission.bean.Permission
import com.bribefen.module_home_employee.R

/**
 * 扫码界面
 *
 */
class QrCodeScanActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_qr_code_scan

    override fun initEventAndData() {
        setStatusBarTranslucent()

        findViewById<NavigationBar>(R.id.navigationBar)?.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent))
        findViewById<NavigationBar>(R.id.navigationBar)?.setTitleColor(ContextCompat.getColor(mActivity, R.color.white))
        findViewById<NavigationBar>(R.id.navigationBar)?.setIvBackRes(R.drawable.icon_navigation_back_white)

        // A missing bundle gives null here, which falls to the generic title and leaves the tip
        // text as the layout sets it.
        when (intent.getBundleExtra("bundle")?.getInt("type")) {
            RequestCodeConstant.REQUEST_CODE_SCAN_INTEGRAL -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("扫积分码")
                findViewById<TextView>(R.id.tv_tips)?.text = "请扫描用户积分码"
            }
            RequestCodeConstant.REQUEST_CODE_SCAN_PAY_CODE -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("扫付款码")
                findViewById<TextView>(R.id.tv_tips)?.text = "请扫描付款码收款"
            }
            else -> {
                findViewById<NavigationBar>(R.id.navigationBar)?.setTitle("扫一扫")
            }
        }

        (findViewById<TextView>(R.id.tv_tips).layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, DimensionUtil.getScreenHeight(mActivity) / 2 - DimensionUtil.dp2px(mActivity, 150))

        // On denial the screen shows a toast and finishes without calling setResult, so the caller
        // gets the default cancelled result code.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(list: Array<Permission>) {
                startCamera()
            }

            override fun requestPermissionFailure(list: Array<Permission>) {
                toast(R.string.please_open_permission)
                finish()
            }
        }, *PermissionUtil.PERMISSIONS_CAMERA)

        initCamera()

    }

    private fun initCamera() {
        findViewById<ZXingView>(R.id.mZXingView).setDelegate(object : QRCodeView.Delegate {

            override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

            }

            // A null or empty result returns early and scanning goes on; a real result vibrates,
            // is returned to the caller and closes the screen.
            override fun onScanQRCodeSuccess(result: String?) {
                LogUtil.e("mZXingView====二维码扫描====扫描成功==$result")
                if (result.isNullOrEmpty()) {
                    return
                }
                QrCodeUtil.vibrate(mActivity)
                val intent = Intent()
                intent.putExtra("qr_code_scan_result", result)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Camera open failures are only logged; the screen stays open with no preview.
            override fun onScanQRCodeOpenCameraError() {
                LogUtil.e("mZXingView====二维码扫描====打开相机出错")
            }

        })
    }

    /**
     * startSpotAndShowRect begins recognition and draws the scan frame; the safe calls skip both
     * if the view is absent.
     */
    private fun startCamera() {
        findViewById<ZXingView>(R.id.mZXingView)?.startCamera()
        findViewById<ZXingView>(R.id.mZXingView)?.startSpotAndShowRect()
    }

    /**
     * onStop stops the camera, so restarting it here resumes the preview when the screen comes
     * back from the background.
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
        findViewById<ZXingView>(R.id.mZXingView)?.onDestroy()
        super.onDestroy()
    }

}
