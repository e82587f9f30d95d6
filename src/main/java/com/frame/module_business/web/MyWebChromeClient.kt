/*
 * Connects WebView file uploads, geolocation prompts and load progress to the hosting WebFragment
 * and its activity. When a page asks for a file, onShowFileChooser or an openFileChooser overload
 * stores the page's callback. take() then asks for storage and camera permissions and opens a
 * chooser that offers both camera capture into imageUri and image picking, under
 * REQUEST_CODE_FILE_CHOOSE. The host must forward onActivityResult here, where the result becomes
 * a Uri array or a single Uri for whichever callback is stored. A camera shot that returns no data
 * falls back to imageUri, and each callback is cleared after it is answered.
 */
package com.frame.module_business.web

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.frame.module_base.extension.showToast
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.PermissionUtil
import com.qw.soul.permission.bean.Permission
import java.io.File

/**
 * WebChromeClient的一些设置
 */
open class MyWebChromeClient(private val mWebFragment: WebFragment) : WebChromeClient() {

    // 打开文件选择请求码
    val REQUEST_CODE_FILE_CHOOSE = 1001

    /**
     * Read from the fragment once, when the client is built, and not refreshed later.
     */
    private var mActivity: AppCompatActivity? = mWebFragment.mActivity
    /**
     * Single-Uri callback used by the openFileChooser overloads; onActivityResult uses it only
     * when mUploadCallback is null.
     */
    private var mUploadMessage: ValueCallback<Uri?>? = null
    /**
     * Array callback from onShowFileChooser; it takes precedence over mUploadMessage when a result
     * arrives.
     */
    private var mUploadCallback: ValueCallback<Array<Uri?>>? = null
    /**
     * Target file that the camera apps write into, also returned as the fallback result when a
     * successful result carries no data.
     */
    private var imageUri: Uri? = null

    /**
     * 网页请求定位时由用户决定是否授权
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        // retain is passed as false, so the choice is not remembered and the same origin is asked
        // again next time.
        DialogUtil.showCustomSimpleDialog(mWebFragment.mActivity, "温馨提示", "${origin}请求获取您的位置", "允许", "拒绝", false,
            { callback?.invoke(origin, true, false) }, { callback?.invoke(origin, false, false) })
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    /**
     * 处理网页加载进度
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        //根据进度显示或隐藏进度条
        mWebFragment.showOrHideProgressBar(newProgress)
    }

    /**
     * 网页选择文件
     */
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri?>>, fileChooserParams: FileChooserParams): Boolean {
        // Returning true tells WebView that this client will answer filePathCallback itself, later
        // in onActivityResult or on permission denial.
        mUploadCallback = filePathCallback
        take()
        return true
    }

    /**
     * 文件上传回调
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
        mUploadMessage = uploadMsg
        take()
    }

    protected fun openFileChooser(uploadMsg: ValueCallback<Uri?>?, acceptType: String?) {
        mUploadMessage = uploadMsg
        take()
    }

    protected fun openFileChooser(uploadMsg: ValueCallback<Uri?>?) {
        mUploadMessage = uploadMsg
        take()
    }

    /**
     * 打开文件选择框
     */
    private fun take() {
        // Both storage and camera permissions are requested together; the chooser opens only if
        // the request succeeds.
        PermissionUtil.requestPermission(object : PermissionUtil.OnRequestPermissionListener {
            override fun requestPermissionSuccess(args: Array<Permission>) {
                //防止没有Images这个文件夹而崩溃
                val imageStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Images")
                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs()
                }

                // The name is "IMG_" plus the current time in milliseconds, so each capture gets a
                // new file in Pictures/Images.
                val file: File = File(imageStorageDir.toString() + File.separator + "IMG_" + System.currentTimeMillis().toString() + ".jpg")
                imageUri = Uri.fromFile(file)

                val cameraIntents: MutableList<Intent> = ArrayList()
                val captureIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val packageManager: PackageManager = mActivity!!.packageManager
                // Builds one explicit capture intent per installed camera activity, each with
                // EXTRA_OUTPUT set to imageUri, so the photo is written to that file rather than
                // returned in the result intent.
                val listCam: List<ResolveInfo> = packageManager.queryIntentActivities(captureIntent, 0)
                listCam.forEach {
                    val packageName: String = it.activityInfo.packageName
                    val intent: Intent = Intent(captureIntent)
                    intent.component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                    intent.setPackage(packageName)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    cameraIntents.add(intent)
                }

                val i: Intent = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"

                // The image picker is the chooser's main target, and the camera intents are added
                // as EXTRA_INITIAL_INTENTS so they appear in the same list.
                val chooserIntent: Intent = Intent.createChooser(i, "选择操作")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray<Parcelable>())

                // The result goes to the activity, which has to pass it back to onActivityResult
                // here.
                mActivity?.startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSE)
            }

            override fun requestPermissionFailure(args: Array<Permission>) {
                showToast("请先开启相应权限")
                // On denial both callbacks get null and are cleared, so the page's file input can
                // be used again instead of waiting forever.
                mUploadCallback?.onReceiveValue(null)
                mUploadCallback = null
                mUploadMessage?.onReceiveValue(null)
                mUploadMessage = null
            }
        }, *PermissionUtil.PERMISSIONS_STORAGE, *PermissionUtil.PERMISSIONS_CAMERA)
    }

    /**
     * Activity中onActivityResult调用
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // WebActivity forwards every result to all fragments, so other request codes are ignored
        // here.
        if (requestCode != REQUEST_CODE_FILE_CHOOSE) {
            return
        }

        if (null == mUploadMessage && mUploadCallback == null) {
            return
        }

        // result is null when the user cancelled or no intent came back.
        val result: Uri? = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data

        if (mUploadCallback != null) {
            onActivityResultAboveL(requestCode, resultCode, intent)
        } else if (mUploadMessage != null) {
            // RESULT_OK with no data Uri is taken as a camera capture, so imageUri is delivered;
            // for example RESULT_OK with a null intent yields imageUri, while RESULT_CANCELED
            // yields null.
            if (result == null && resultCode == Activity.RESULT_OK) {
                mUploadMessage?.onReceiveValue(imageUri)
            } else {
                mUploadMessage?.onReceiveValue(result)
            }
            mUploadMessage = null
        }
    }

    /**
     * 处理onShowFileChooser选择的文件
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSE || mUploadCallback == null) {
            return
        }

        var results: Array<Uri?>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                results = arrayOf(imageUri)
            } else {
                val dataString: String? = data.dataString
                val clipData: ClipData? = data.clipData

                // clipData holds a multi-item selection: two items give an array of two Uris, but
                // a non-null dataString then replaces the array with its single Uri.
                if (clipData != null) {
                    results = arrayOfNulls(clipData.itemCount)
                    for (i in 0 until clipData.itemCount) {
                        val item: ClipData.Item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }

        // Same camera fallback as the single-Uri path: a successful result with nothing parsed
        // yields imageUri.
        if (results == null && resultCode == Activity.RESULT_OK) {
            results = arrayOf(imageUri)
        }
        // A null results value tells WebView the selection was cancelled.
        mUploadCallback?.onReceiveValue(results)
        mUploadCallback = null
    }
}
