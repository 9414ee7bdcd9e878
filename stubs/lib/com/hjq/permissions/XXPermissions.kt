// Stands in for XXPermissions (com.hjq.permissions, not served): checks runtime permissions and
// requests them through the platform (the activity's result registry), reporting the granted and
// the denied ones to an OnPermissionCallback. Only the members the app calls.
package com.hjq.permissions

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val context: Context) {
    private val permissions = LinkedHashSet<String>()

    /** The library's own manifest checks are not made here, so this changes nothing. */
    fun unchecked() = this

    fun permission(vararg permission: String) = apply { permissions.addAll(permission) }

    /**
     * Asks the platform for the permissions not yet granted; with all granted, or from a context
     * that is no activity (nothing to ask from), the callback gets the result at once.
     */
    fun request(callback: OnPermissionCallback) {
        val asked = permissions.filterNot { isGranted(context, it) }
        val activity = findActivity(context)
        if (asked.isEmpty() || activity == null) {
            report(activity, callback)
            return
        }
        val key = "xxpermissions#" + requestCodes.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) {
            launcher?.unregister()
            report(activity, callback)
        }
        launcher.launch(asked.toTypedArray())
    }

    private fun report(activity: ComponentActivity?, callback: OnPermissionCallback) {
        val granted = permissions.filter { isGranted(context, it) }.toMutableList()
        val denied = permissions.filterNot { isGranted(context, it) }.toMutableList()
        if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
        if (denied.isNotEmpty()) {
            // A denial the platform will no longer show a rationale for is a "don't ask again" one.
            val never = activity == null || denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            callback.onDenied(denied, never)
        }
    }

    companion object {
        private val requestCodes = AtomicInteger()

        @JvmStatic
        fun with(context: Context) = XXPermissions(context)

        /**
         * Install-time (normal) permissions, such as the legacy Bluetooth pair the app asks for next
         * to BLUETOOTH_SCAN/CONNECT, count as granted; runtime ones ask the platform.
         */
        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all { permission ->
            val runtime = permission !in normalPermissions && try {
                val info = context.packageManager.getPermissionInfo(permission, 0)
                info.protection == PermissionInfo.PROTECTION_DANGEROUS
            } catch (e: PackageManager.NameNotFoundException) {
                true
            }
            !runtime || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        private val normalPermissions = setOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)

        private fun findActivity(context: Context): ComponentActivity? {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is ComponentActivity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
