/*
 * Turns a view into a bitmap and saves bitmaps as PNG entries in the shared image collection, and
 * also converts bitmaps to and from Base64 and overlays one bitmap on another. The save path runs
 * in a fixed order: getBitmapFromView renders the view, saveBitmapToSdCard asks PermissionUtil for
 * storage permission, and only a granted request reaches saveImgToAlbum. There, a MediaStore row
 * is inserted and the bitmap is written into it. Every outcome of a save attempt is reported to
 * the user through MsgDialogActivity, not returned to the caller.
 */
package com.frame.module_base.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.view.View

import com.frame.module_base.activity.MsgDialogActivity
import com.qw.soul.permission.bean.Permission

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

object BitmapUtil {

    /**
     * 保存view截图到SD卡
     */
    fun saveViewToSdCard(context: Context, view: View) {
        // A view with zero width or height gives null here; the null is still passed on, so the
        // user sees the failure message only after permission is granted.
        val bitmap = getBitmapFromView(view)
        saveBitmapToSdCard(context,bitmap)
    }

    /**
     * 保存为文件
     */
    fun saveBitmapToSdCard(mContext: Context,bitmap: Bitmap?) {
        // On denial nothing is written; a simple dialog asks the user to enable storage permission
        // instead.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(list: Array<Permission>) {
                saveImgToAlbum(mContext,bitmap)
            }
            override fun requestPermissionFailure(list: Array<Permission>) {
                DialogUtil.showCustomSimpleDialog(mContext,"请先开启手机存储权限")
            }
        }, *PermissionUtil.PERMISSIONS_STORAGE)
    }

    /**
     * A null bitmap is reported as a failure before any MediaStore work. Otherwise the insert and
     * write run inside the scanFile completion callback, so they happen when that callback fires,
     * not before this method returns.
     */
    private fun saveImgToAlbum(mContext: Context,bitmap: Bitmap?) {
        LogUtil.e("BitmapUtil==saveViewToSdCard==bitmap====$bitmap")
        if (bitmap==null){
            MsgDialogActivity.navTo(mContext, "保存失败")
            return
        }
        MediaScannerConnection.scanFile(mContext,
            arrayOf<String>(""),
            arrayOf<String>("image/jpeg")
        ) { path, uri ->
            try {
                // Every save has the same DISPLAY_NAME. Only TITLE varies, by current
                // milliseconds. RELATIVE_PATH (Android 10 and later) places the entry under
                // DCIM/Camera in shared storage.
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DESCRIPTION, "This is an image")
                    put(MediaStore.Images.Media.DISPLAY_NAME, "Image.png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    put(MediaStore.Images.Media.TITLE, System.currentTimeMillis().toString() + ".png")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera")
                }

                // insert returns null when the provider cannot create the row; that case is
                // reported as a failure in the else branch.
                val uri =
                    mContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                if (uri != null) {
                    var outputStream: OutputStream? = null
                    try {
                        outputStream =mContext.contentResolver.openOutputStream(uri)
                        // PNG is lossless, so the quality value 100 has no effect here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        MsgDialogActivity.navTo(mContext, "保存成功")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MsgDialogActivity.navTo(mContext, "保存失败")
                    } finally {
                        try {
                            // Closing in finally releases the stream even when compress throws. A
                            // failure while closing is only logged, so the message already shown
                            // stands.
                            outputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    MsgDialogActivity.navTo(mContext, "保存失败")
                }
            } catch (e: Exception) {
                // This outer catch covers exceptions outside the inner try, such as from insert,
                // so every failure still ends in the failure message.
                e.printStackTrace()
                MsgDialogActivity.navTo(mContext, "保存失败")
            }
        }
    }

    /**
     * 把view绘制成图片
     */
    fun getBitmapFromView(view:View?): Bitmap? {
        view ?: return null
        // An unmeasured or hidden view reports 0 here; returning null avoids createBitmap, which
        // rejects zero sizes.
        if (view.width<=0||view.height<=0){
            LogUtil.e("BitmapUtil==getBitmapFromView====view.width==${view.width}====view.height==${view.height}")
            return null
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 200 by 100 view needs 80,000 bytes.
        val bitmap = Bitmap.createBitmap(
            view.width, view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Filling first with the background, or with white when there is none, keeps unpainted
        // areas from staying transparent.
        view.background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }


    //BitMap转base64数据
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        // Returns null for a null bitmap or an IOException; otherwise it compresses to JPEG at
        // quality 100 and encodes the bytes.
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                val bitmapBytes = baos.toByteArray()
                // Base64.DEFAULT inserts line breaks into long output, so the string spans several
                // lines.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    //base64转bitmap
    fun base64ToBitmap(base64Data: String?):Bitmap?{
        if (base64Data==null) return null
        // Malformed Base64 makes decode throw IllegalArgumentException; bytes that are not an
        // image make decodeByteArray return null.
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
    //base64数据转字节数组
    fun base64ToByteArray(base64Data: String): ByteArray {
        return Base64.decode(base64Data, Base64.DEFAULT)
    }

    /**
     * 拼接两个bitmap
     */
    fun mergeBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap, left: Float, top: Float): Bitmap {
        // The result takes the size and config of the first bitmap, and parts of the second that
        // fall outside it are clipped. A 100 by 100 first bitmap with a 50 by 50 second one at
        // left 80, top 80 shows only a 20 by 20 corner.
        val bitmap = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, firstBitmap.config)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(firstBitmap, Matrix(), null)
        canvas.drawBitmap(secondBitmap, left, top, null)
        return bitmap
    }

}
