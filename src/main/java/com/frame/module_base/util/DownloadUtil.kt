/*
 * Compares stored version info against the installed app and drives the APK update flow. updateApp
 * reads the online version, the lowest supported version, its description and the download URL
 * from EasySP. It turns each dotted version into one integer and, through DialogUtil, shows a
 * forced update dialog, an optional one, or a notice that the app is current. Only the forced case
 * returns true. Choosing update calls downloadApk, which queues the file with the system
 * DownloadManager and registers a DownLoadBroadcastReceiver for the completion broadcast.
 */
package com.frame.module_base.util

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import com.frame.module_base.App
import com.frame.module_base.extension.showToast
import com.frame.module_base.receiver.DownLoadBroadcastReceiver
import com.white.easysp.EasySP

object DownloadUtil {

    /**
     * 检查版本升级
     * true：有弹窗
     * false：无弹窗
     */
    fun updateApp(context: Context, isStart: Boolean): Boolean {
        val sp = EasySP.init(context)
        val currentVersion = AppUtil.getVersionName(context)
        val onlineVersionAndroid = sp.getString("onlineVersionAndroid")
        val lowestVersionAndroid = sp.getString("lowestVersionAndroid")
        val lowestVersionDescriptionAndroid =
            sp.getString("lowestVersionDescriptionAndroid")
        val downloadUrlAndroid = sp.getString("downloadUrlAndroid")
        LogUtil.e("updateApp====onlineVersionAndroid==$onlineVersionAndroid====lowestVersionAndroid==$lowestVersionAndroid====lowestVersionDescriptionAndroid==$lowestVersionDescriptionAndroid====downloadUrlAndroid==$downloadUrlAndroid")
        // A missing or non-numeric part counts as 0, so an empty version is 0.0.0.
        val currentVersionArr = currentVersion.split(".").map { it.toIntOrNull() ?: 0 } + listOf(0, 0, 0)
        // Padding with three zeros makes indices 0 to 2 always exist; e.g. "2.5" becomes [2, 5, 0,
        // 0, 0].
        val onlineVersionArr = onlineVersionAndroid.split(".").map { it.toIntOrNull() ?: 0 } + listOf(0, 0, 0)
        val lowestVersionArr = lowestVersionAndroid.split(".").map { it.toIntOrNull() ?: 0 } + listOf(0, 0, 0)
        // Major, minor and patch are weighted by 1,000,000, 1,000 and 1; e.g. 1.2.3 gives 1002003
        // and 1.10.0 gives 1010000, so 1.10.0 ranks above 1.2.3.
        val currentVersionCode =
            currentVersionArr[0] * 1000 * 1000 + currentVersionArr[1] * 1000 + currentVersionArr[2]
        val onlineVersionCode =
            onlineVersionArr[0] * 1000 * 1000 +
                    onlineVersionArr[1] * 1000 +
                    onlineVersionArr[2]
        val lowestVersionCode =
            lowestVersionArr[0] * 1000 * 1000 +
                    lowestVersionArr[1] * 1000 +
                    lowestVersionArr[2]
        LogUtil.e("updateApp====currentCode==$currentVersionCode====onlineCode==$onlineVersionCode====lowestCode==$lowestVersionCode")
        //检测版本是否低于最低维护版本
        if (currentVersionCode < lowestVersionCode) {
            DialogUtil.showCustomSimpleDialog(
                context = context,
                title = "温馨提示",
                message = lowestVersionDescriptionAndroid,
                positiveButton = "更新",
                negativeButton = "",
                touchCancelAble = false,
                onPositiveClick = { downloadApk(context, downloadUrlAndroid) }
            )
            return true
        }
        // With isStart true only the forced check runs; otherwise the check shows an optional
        // update, reusing the lowest-version description text, or a notice that the app is
        // current, and returns false in both cases.
        if (!isStart) {
            if (currentVersionCode < onlineVersionCode) {
                DialogUtil.showCustomSimpleDialog(
                    context = context,
                    title = "温馨提示",
                    message = lowestVersionDescriptionAndroid,
                    positiveButton = "更新",
                    negativeButton = "取消",
                    touchCancelAble = true,
                    onPositiveClick = { downloadApk(context, downloadUrlAndroid) }
                )
            } else {
                DialogUtil.showCustomSimpleDialog(context, "当前已是最新版本")
            }
        }
        return false
    }

    /**
     * 下载Apk
     */
    fun downloadApk(mContext: Context, downloadUrl: String?) {
        showToast("下载中，请稍后...")
        //创建下载任务
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
        //在通知栏中显示，下载完成后仍然显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is saved in the public Downloads directory under FileUtil.DST_FOLDER_NAME,
        // named after the app name with an .apk suffix, and the notification stays after
        // completion.
        request.setTitle("新版本下载")
        request.setDescription("新版本下载...")
        //设置缓存路径
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            FileUtil.DST_FOLDER_NAME + "/" + AppUtil.getAppName(mContext) + ".apk"
        )
        //获取DownloadManager
        val mDownloadManager =
            App.instance.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        //加入下载队列
        mDownloadManager.enqueue(request)
        //注册广播接收者(广播接收者下载完成才能对完成的下载进行后续操作)
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The receiver is registered on the passed context after the download is enqueued, and
        // each call registers a new receiver instance for the completion broadcast.
        mContext.registerReceiver(DownLoadBroadcastReceiver(), intentFilter)
    }
}
