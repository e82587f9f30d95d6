/*
 * Builds timestamped file paths inside one folder under the external Downloads directory, and
 * writes bitmaps or streams to such paths. getParentPath works out the folder on its first call,
 * creates it and caches the path in storagePath. Every path getter goes through getParentPath, so
 * the folder is created on first use. Both write methods return the path on success and an empty
 * string on failure, so callers check for "" instead of catching exceptions.
 */
package com.frame.module_base.util

import android.graphics.Bitmap
import android.os.Environment
import com.frame.module_base.App
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtil {
    // 根目录
    private val rootDir = Environment.getExternalStorageDirectory()

    // 文件夹名称
    var DST_FOLDER_NAME = AppUtil.getAppPackageName(App.instance)

    /**
     * Empty until getParentPath first runs, then holds the cached folder path; a later change to
     * DST_FOLDER_NAME does not change it.
     */
    private var storagePath = ""

    /**
     * 文件存储根目录
     */
    fun getParentPath(): String {
        // Only the first call builds the path and runs mkdir. mkdir creates just the last folder
        // level, so the Downloads directory must already exist.
        if (storagePath == "") {
            storagePath = rootDir.getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + DST_FOLDER_NAME
            var file = File(storagePath)
            if (!file.exists()) {
                file.mkdir()
            }
        }
        // Logs on every call, including cached ones.
        LogUtil.e("FilePath====" + storagePath)
        return storagePath
    }


    /**
     * 图片路径
     */
    fun getImgPath(): String {
        // The millisecond timestamp gives names like "IMG_<millis>.jpg", so calls differ. Two
        // calls in the same millisecond get the same path.
        return getParentPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * 人脸验证图片路径
     */
    fun getFaceImgPath(): String {
        return getParentPath() + File.separator + "face_pic_" + System.currentTimeMillis() + ".jpg"
    }

    fun getIdCardAvatarPath(): String {
        return getParentPath() + File.separator + "front_pic_" + System.currentTimeMillis() + ".jpg"
    }

    fun getIdCardEmblemPath(): String {
        return getParentPath() + File.separator + "back_pic_" + System.currentTimeMillis() + ".jpg"
    }

    fun getBankCardPath(): String {
        return getParentPath() + File.separator + "bank_card_pic_" + System.currentTimeMillis() + ".jpg"
    }

    fun getSignaturePath(): String {
        return getParentPath() + File.separator + "signature_" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Has no timestamp, so every call returns the same path and a new write replaces the earlier
     * file.
     */
    fun getApkPath(): String {
        return getParentPath() + File.separator + AppUtil.getAppName(App.instance) + ".apk"
    }

    /**
     * 保存位图到磁盘。
     *
     * @param path  目的地路径
     * @param bitmap 要保存的位图
     */
    fun saveBitmapToDisk(path: String, bitmap: Bitmap?): String {
        // A null bitmap returns "" before any file is opened, so nothing is created.
        if (bitmap == null) return ""
        var fos: FileOutputStream? = null
        var pos: BufferedOutputStream? = null
        try {
            fos = FileOutputStream(path)
            pos = BufferedOutputStream(fos)
            // Always JPEG at quality 100, whatever extension path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, pos)
            // Flushing pushes the buffered bytes into fos before the finally block closes fos
            // ahead of pos.
            pos.flush()
            return path
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtil.e("保存Bitmap失败==>" + e.message)
            return ""
        } finally {
            try {
                fos?.close()
                pos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 将输入流写入磁盘。
     *
     * @param fileName    目的地路径
     * @param inputStream 输入流
     * @return 写入成功返回路径，写入失败返回空字符串
     */
    fun writeFileToDisk(fileName: String, inputStream: InputStream?): String {
        try {
            val file = File(fileName)
            var fos: FileOutputStream? = null
            try {
                // Copies in 4 KB chunks until read returns -1 at end of stream; also assigns len
                // inside the loop condition.
                val buffer = ByteArray(1024 * 4)
                var len = 0
                fos = FileOutputStream(file)
                while (inputStream!!.read(buffer).also { len = it } != -1) {
                    fos.write(buffer, 0, len)
                }
                fos.flush()
                return fileName
            } catch (e: IOException) {
                // The file is not deleted here, so a partly written file can remain at fileName
                // while "" is returned.
                return ""
            } finally {
                try {
                    fos?.close()
                    // The caller's input stream is closed on both success and failure, so it
                    // cannot be reused afterwards.
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        } catch (e: IOException) {
            return ""
        }

    }
}
