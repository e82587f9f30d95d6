/*
 * Static helpers that read device and package facts from Build, PackageManager, TelephonyManager
 * and system resources, and that start dial or install screens. Most lookups catch their failure
 * and return a fallback instead of throwing: an empty string, -1, 0 or false. installApk depends
 * on getAppPackageName to build its FileProvider authority. getIMEI and isHarmonyOS reach their
 * methods through reflection, so they give the fallback when those methods are missing.
 */
package com.frame.module_base.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager

import androidx.core.content.FileProvider

import java.io.File
import java.util.Locale

object AppUtil {
    fun getPhoneModel(): String {
        // Joins the trimmed model with the product in parentheses. For example, model "Pixel 5"
        // with product "redfin" gives "Pixel 5(redfin)", then "pixel 5(redfin)" after lowercasing,
        // then "pixel5(redfin)" once spaces are removed.
        var phoneModel = (if (!Build.MODEL.isNullOrEmpty()) Build.MODEL.trim { it <= ' ' } else "") +
                "(" + Build.PRODUCT + ")"
        phoneModel = phoneModel.lowercase(Locale.getDefault())
        // The cut to 30 characters happens before spaces are removed, so the result can be shorter
        // than 30.
        if (phoneModel.length >= 30) { //最长30位
            phoneModel = phoneModel.substring(0, 30)
        }
        //去掉空格和特殊空字符
        phoneModel = phoneModel.replace(" ", "")
        // Only this exact two-character run is removed; a single such character stays.
        phoneModel = phoneModel.replace("　　", "")
        return phoneModel
    }

    /***
     * 获取应用程序名称
     */
    fun getAppName(context: Context): String {
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                // The label is resolved through labelRes in the app's own resources. An unknown
                // package returns an empty string.
                val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                return context.resources.getString(packageInfo.applicationInfo.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /***
     * 获取应用包名称
     */
    fun getAppPackageName(context: Context): String {
        // Finds the running process whose pid matches this one and returns its process name. That
        // can differ from the package name when the code runs in a separate process. It returns an
        // empty string when there is no match.
        val pid = Process.myPid()
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return ""
    }

    /**
     * 获取版本号
     */
    fun getVersionName(context: Context): String {
        // 获取packagemanager的实例
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val packageInfo =
                    packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo != null) {
                    // Returns the versionName from the manifest. An empty string means the package
                    // lookup failed.
                    return packageInfo.versionName
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取版本号
     */
    fun getVersionCode(context: Context): Int {
        // 获取packagemanager的实例
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                // Only the flag requested depends on the API 28 boundary; versionCode is read the
                // same way on both paths.
                var packageInfo: PackageInfo? = null

                //当前apk运行的SDK版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //Android 9以后
                    packageInfo = packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNING_CERTIFICATES
                    )
                } else {
                    //Android 9以前
                    packageInfo = packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNATURES
                    )
                }

                if (packageInfo != null) {
                    return packageInfo.versionCode
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // -1 marks a failed lookup, so callers can tell it apart from any real version code.
        return -1
    }

    /**
     * 获取系统版本号
     */
    fun getOSVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 判断app是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 已安装 false 未安装
     */
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        // A null or empty name returns false without querying PackageManager.
        if (packageName.isNullOrEmpty()) {
            return false
        }
        var installed = false
        val pm = context.packageManager
        try {
            // The package counts as installed unless this lookup throws NameNotFoundException.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return installed
    }


    /**
     * 获取渠道名
     */
    fun getChannel(context: Context): String {
        var channelName = ""
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // Reads the channel from the application's meta-data. If there is no meta-data bundle,
            // the exception thrown here is caught and an empty string is returned.
            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL", "")
            return channelName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return channelName
    }

    /**
     * 获取IMEI(SIM卡倾斜运营商获取的唯一标识)
     */
    fun getIMEI(context: Context): String {
        var backString = ""
        try {
            val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val telephonyClass = telephonyMgr.javaClass
            // Calls getImei for slot 0 through reflection. Any exception, including a missing
            // method or a refused permission, is swallowed and leaves an empty string.
            val getImeiMethod = telephonyClass.getDeclaredMethod("getImei", Integer.TYPE)
            backString = getImeiMethod.invoke(telephonyMgr, 0).toString()
        } catch (e: java.lang.Exception) {
        }
        return backString
    }

    /***
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources
        // Returns 0 when the context is null or the platform dimen cannot be found. Otherwise it
        // returns the status bar height in pixels.
        val resourceId = if ((context != null) && (resources != null)) {
            resources.getIdentifier("status_bar_height", "dimen", "android")
        } else 0
        return if ((resourceId > 0) && (context != null) && (context.resources != null)) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 安装应用
     */
    fun installApk(context: Context, apkPath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val file = File(apkPath)
        // From API 24 on, file URIs cannot be handed to other apps, so a content URI is built
        // instead. Its authority, the process name plus ".provider", must match a FileProvider
        // declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = FileProvider.getUriForFile(context, getAppPackageName(context) + ".provider", file)
            // Lets the installer activity read the content URI it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            val  apkUri = Uri.fromFile(file)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    fun getAppType(context: Context): String {
        var appType = 1  //检测到模拟器为1
        val number = "123456" // 假数据
        val localIntent = Intent()
        // Resolving the intent only checks whether any activity handles ACTION_DIAL for a tel:
        // URI; nothing is dialed.
        localIntent.data = Uri.parse("tel:$number")
        localIntent.setAction(Intent.ACTION_DIAL)

        // 是否存在拨号界面
        val hasDialer = localIntent.resolveActivity(context.packageManager) != null
        // Any one of these build fingerprint, model, serial, manufacturer or product matches marks
        // the device as an emulator, and the result stays "1".
        if (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("vbox")
            || Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("test-keys")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("MuMu")
            || Build.MODEL.contains("virtual")
            || Build.SERIAL.equals("android", ignoreCase = true)
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT
        ) {
            appType = 1
        } else {
            val telephonyManager = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operator = telephonyManager.networkOperatorName

            // "0" is returned only when the operator name is not "android" and a dialer exists.
            // For example, a device with no dialer returns "1" even if no emulator signature
            // matched.
            if ("android" != operator.lowercase(Locale.getDefault()) && hasDialer) {
                appType = 0 //真机为0
            }
        }
        return appType.toString()
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     *
     * @param phone 电话号码
     */

    fun callTelPhone(context: Context, phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = StringBuilder()
        // The "tel:" scheme is added only when it is missing. For example, "5551234" becomes
        // "tel:5551234", and "tel:5551234" stays as it is.
        if (!phone.startsWith("tel:")) {
            data.append("tel:")
        }
        data.append(phone)
        intent.data = Uri.parse(data.toString())
        context.startActivity(intent)
    }

    //是否为鸿蒙系统
    val  isHarmonyOS: Boolean
        get() {
            try {
                // Looks up a vendor build class and calls its static getOsBrand, so the receiver
                // passed to invoke is ignored. The result is true only when the brand equals
                // "harmony" exactly. Any failure along the way is logged and gives false.
                val buildExClass = Class.forName("com.huawei.system.BuildEx")
                val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
                return "harmony" == osBrand
            } catch (e: ClassNotFoundException) {
                LogUtil.d("isHarmonyOS", "ClassNotFoundException====" + e.message)
            } catch (e: Exception) {
                LogUtil.d("isHarmonyOS", "Exception====" + e.message)
            }
            return false
        }

}
