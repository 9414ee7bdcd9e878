/*
 * Turns the permission library's Bluetooth results into calls on the app's Callback and keeps a
 * stored permanent-denial flag in sync. A permanent denial sets the flag, and a full grant clears
 * it.
 */
package com.lanronia.pad.common.permission

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 蓝牙权限回调
 * 处理蓝牙权限的授予和拒绝，并记录是否被永久拒绝
 */
class BlePermissionCallback(
    private val callback: GovPermissionHelper.Callback
) : OnPermissionCallback {

    // 用户拒绝授权蓝牙权限
    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        super.onDenied(permissions, never)
        GovLog.verbose("GovPermissionHelper") { "用户拒绝蓝牙权限，永久拒绝：$never" }

        // 记录永久拒绝状态
        if (never) {
            // The flag is written on a background coroutine that nothing waits for, so the
            // callback below may run before the write finishes.
            CoroutineScope(Dispatchers.IO).launch {
                GovStorageUtils.getInstance().putValue("is_ble_permanent_denied", true)
            }
        }

        // 通知权限被拒绝
        callback.onDenied(never)
    }

    // 已授权蓝牙权限
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // A partial grant does nothing here: neither the flag nor the callback is touched.
        if (all) {
            // 取消永久拒绝的记录
            CoroutineScope(Dispatchers.IO).launch {
                GovStorageUtils.getInstance().putValue("is_ble_permanent_denied", false)
            }
            GovLog.verbose("GovPermissionHelper") { "用户已授权蓝牙权限" }
            GovLog.verbose("GovPermissionHelper") { permissions.toString() }
            // 通知权限已授予
            callback.onGranted()
        }
    }
}
