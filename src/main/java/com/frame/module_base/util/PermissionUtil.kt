/*
 * Holds ready-made permission name arrays and wraps the SoulPermission check-and-request flow,
 * turning its two outcomes into calls on an optional listener. Callers pass one of these arrays,
 * spread with *, as the permissions. The library decides whether a system prompt is needed. It
 * then reports either all permissions granted or the refused ones. Each outcome is logged before
 * the listener is called.
 */
package com.frame.module_base.util

import android.Manifest
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

object PermissionUtil {

    val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val PERMISSIONS_LOCATION: Array<String> =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    val PERMISSIONS_CAMERA: Array<String> =
        arrayOf(Manifest.permission.CAMERA)

    /**
     * 权限申请回调
     */
    interface OnRequestPermissionListener {

        /**
         * 权限申请成功的回调
         *
         * @param list Array<Permission>
         */
        fun requestPermissionSuccess(list: Array<Permission>)

        /**
         * 权限申请失败的回调
         *
         * @param list Array<Permission>
         */
        fun requestPermissionFailure(list: Array<Permission>)
    }


    /**
     * 检查并申请权限
     *
     * @param listener
     *            结果回调.
     * @param permissions
     *            请求的权限.
     */
    fun requestPermission(
            listener: OnRequestPermissionListener? = null,
            vararg permissions: String
    ) {
        // A null listener still lets the request run; the result is then only logged.
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(*permissions),
                object : CheckRequestPermissionsListener {
                    override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                        LogUtil.e("PermissionUtil==权限请求成功==$allPermissions")
                        listener?.requestPermissionSuccess(allPermissions)
                    }

                    // Receives only the refused permissions, and the listener's failure callback
                    // gets that same array.
                    override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
                        LogUtil.e("PermissionUtil==权限请求失败==$refusedPermissions")
                        listener?.requestPermissionFailure(refusedPermissions)
                    }
                })
    }

}
