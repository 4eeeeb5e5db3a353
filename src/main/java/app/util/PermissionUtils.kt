/*
 * Wraps runtime permission checks for a group of permissions: hasPermissions reports whether all
 * are granted, shouldShowPermissionRationale asks the activity about the first denied one, and
 * requestPermissions forwards to ActivityCompat. The private constructor leaves the companion as
 * the only entry point. permissionDialog is shared state that dismissPermissionDialog dismisses
 * and clears.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.log.Logger

class PermissionUtils private constructor(){
    companion object{
        /**
         * 返回未授予的权限
         *
         * @param context
         * @param permissions
         * @return
         */
        private fun findDeniedPermission(context: Context, permissions: Array<String>): String? {
            // Checks in array order and returns the first denied permission, or "" when all are
            // granted or the array is empty; it never returns null.
            for (perm in permissions) {
                val checkSelfPermission = ContextCompat.checkSelfPermission(context, perm)
                // 如果未授予的话，checkSelfPermission 返回 -1，即 PackageManager.PERMISSION_DENIED
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    return perm
                }
            }
            return ""
        }

        /**
         * Lives in the companion, so every caller shares one reference; nothing here assigns it.
         */
        private var permissionDialog: Dialog? = null

        /**
         * 关闭权限dialog
         */
        fun dismissPermissionDialog() {
            try {
                if (null != permissionDialog && permissionDialog!!.isShowing) {
                    permissionDialog!!.dismiss()
                }
                Logger.log("hideDialogWhenDeniedPermission", "dismiss")
                // Cleared whether or not the dialog was showing; errors from dismiss are logged
                // and swallowed.
                permissionDialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 申请权限
         */
        fun requestPermissions(activity: Activity, permissions : Array<String>, requestCode : Int) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }


        /**
         * 判断权限集合是否需要给用户显示说明原因
         *
         * @param activity 上下文对象
         * @param permissions 请求的权限组
         * @return 返回真则需要显示说明原因,假则不需要显示
         */
        fun shouldShowPermissionRationale(activity: Activity, permissions: Array<String>): Boolean {
            // Only the first denied permission is considered; "" short-circuits to false before
            // the activity is asked.
            val perm = findDeniedPermission(activity, permissions)
            return (!TextUtils.isEmpty(perm)
                    && activity.shouldShowRequestPermissionRationale(perm))
        }

        /**
         *  判断是否已经获得权限
         *
         * @param context 上下文对象
         * @param permissions 请求的权限
         * @return 返回是否已经获得权限
         */
        fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
            // An empty permissions array leaves result true.
            var result = true
            for (i in permissions) {
                val ret = ContextCompat.checkSelfPermission(context, i)
                if (ret != PackageManager.PERMISSION_GRANTED) { //只要有一个权限没有被授予, 则直接返回 false
                    result = false
                    break
                }
            }
            return result
        }
    }
}
