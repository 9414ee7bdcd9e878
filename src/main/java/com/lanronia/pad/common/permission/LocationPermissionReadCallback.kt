/*
 * Receives the location request result, logs it and keeps the stored permanent-denial flag in
 * sync, since checkAndRequestLocation reads that flag. It then forwards the outcome to the caller.
 * Storage writes run on the IO dispatcher and are not awaited first.
 */
package com.lanronia.pad.common.permission

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 定位权限回调。
 */
class LocationPermissionReadCallback(private val callback: GovPermissionHelper.Callback) :
    OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        GovLog.v("GovPermissionHelper") { "用户拒绝定位权限 doNotAskAgain=${doNotAskAgain}" }
        // Only a permanent denial sets the flag, so the next check goes straight to the
        // settings-page dialog.
        if (doNotAskAgain)
            CoroutineScope(Dispatchers.IO).launch {
                GovStorageUtils.getInstance()
                    .putValue("is_location_permanent_denied", true)
            }
        callback.onDenied(doNotAskAgain)
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // Granting clears the flag, which undoes any earlier permanent denial.
        CoroutineScope(Dispatchers.IO).launch {
            GovStorageUtils.getInstance()
                .putValue("is_location_permanent_denied", false)
        }
        GovLog.v("GovPermissionHelper") { "用户已授权定位权限" }
        callback.onGranted()
    }
}
