package com.frame.module_base.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.frame.module_base.util.AppUtil
import com.frame.module_base.util.FileUtil

/**
 * 新版本下载完成后安装
 */
class DownLoadBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        // DownloadUtil registers a new receiver for every download
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
        }
        AppUtil.installApk(context, FileUtil.getApkPath())
    }
}
