/*
 * Vibrates the device and renders text into square QR bitmaps. The bitmap side is either given in
 * dp and converted against the application context, or given directly in pixels.
 */
package com.frame.module_base.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Vibrator
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.frame.module_base.App

object QrCodeUtil {
    /**
     * 手机震动
     */
    fun vibrate(mActivity: Activity) {
        (mActivity.getSystemService(Context.VIBRATOR_SERVICE)as Vibrator).vibrate(200)
    }

    /**
     * 创建二维码
     */
    fun createQrCodeImage(content: String, dpSize: Int): Bitmap {
        // Encoding runs synchronously on the caller's thread, and the dp size is converted with
        // the app-wide context rather than an activity's.
        return QRCodeEncoder.syncEncodeQRCode(
            content,
            DimensionUtil.dp2px(App.instance, dpSize)
        )
    }

    /**
     * 创建二维码
     */
    fun createQrCodeImagePx(content: String, pxSize: Int): Bitmap {
        return QRCodeEncoder.syncEncodeQRCode(
            content,
            pxSize
        )
    }

}
