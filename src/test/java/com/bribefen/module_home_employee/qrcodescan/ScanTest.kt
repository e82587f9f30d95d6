/*
 * Drives the app's two scan screens and its QR generator under Robolectric. A code handed to the
 * scanner view on the pay-code scan screen must close that screen with RESULT_OK and the code
 * under qr_code_scan_result. The serial scan screen must stay open for a five-character code and
 * return a longer one under sn_code. A QR bitmap from QrCodeUtil must decode back to its text with
 * ZXing.
 */
package com.bribefen.module_home_employee.qrcodescan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.salesreturn.ScanSnCodeActivity
import com.frame.module_base.util.PermissionUtil
import com.frame.module_base.util.QrCodeUtil
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun codesShownToTheCameraAreReturnedAndGeneratedCodesDecodeBack() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(*PermissionUtil.PERMISSIONS_CAMERA)
        val payCode = Intent(context, QrCodeScanActivity::class.java).putExtra("bundle", Bundle().apply { putInt("type", 17) })
        val scan = Robolectric.buildActivity(QrCodeScanActivity::class.java, payCode).setup().get()
        // presentScanResult feeds the code to the scanner as a camera read; its true return is
        // asserted before the screen's result is checked.
        assertTrue(QRCodeView.current().presentScanResult("286012345678901234"))
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertEquals("286012345678901234", shadowOf(scan).resultIntent.getStringExtra("qr_code_scan_result"))

        val sn = Robolectric.buildActivity(ScanSnCodeActivity::class.java).setup().get()
        // A five-character read is taken by the view but leaves the serial screen open; only
        // SN20240001 below produces the sn_code result.
        assertTrue(QRCodeView.current().presentScanResult("12345"))
        assertFalse(sn.isFinishing)
        assertTrue(QRCodeView.current().presentScanResult("SN20240001"))
        assertEquals("SN20240001", shadowOf(sn).resultIntent.getStringExtra("sn_code"))

        val qr = QrCodeUtil.createQrCodeImage("https://oss.app-one.example/app/index.html?sid=S1", 150)
        // getPixels fills the array row by row with the bitmap width as stride, the layout
        // RGBLuminanceSource reads.
        val px = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // HybridBinarizer turns the luminance into black and white and QRCodeReader decodes it;
        // the text must come back unchanged.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, px)))).text
        assertEquals("https://oss.app-one.example/app/index.html?sid=S1", text)
    }
}
