/*
 * Bridges the permission library's result to GovPermissionHelper.Callback. It keeps the persisted
 * permanent-denial flag that requestStoragePermission reads. A denial with doNotAskAgain sets the
 * flag to true, and any grant resets it to false. Each write runs in its own IO coroutine and is
 * not awaited before the callback fires.
 */
package com.lanronia.pad.common.permission

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 处理 OnPermissionCallback 的允许 / 拒绝分支，并记录存储权限是否被永久拒绝。
 */
internal class RequestStoragePermissionRealCallback(
    private val callback: GovPermissionHelper.Callback,
) : OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        GovLog.verbose("GovPermissionHelper"){
            "requestStoragePermissionReal------------3"
        }
        // Only a denial marked do-not-ask-again stores true; an ordinary denial leaves the stored
        // value as it was.
        if (doNotAskAgain) {
            CoroutineScope(Dispatchers.IO).launch {
                GovStorageUtils.getInstance().putValue("is_storage_permanent_denied", true)
            }
        }
        callback.onDenied(doNotAskAgain)
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        GovLog.verbose("GovPermissionHelper"){
            "requestStoragePermissionReal------------2"
        }
        // Clears the flag so the next request shows the explanation dialog instead of the
        // settings-page dialog.
        CoroutineScope(Dispatchers.IO).launch {
            GovStorageUtils.getInstance().putValue("is_storage_permanent_denied", false)
        }
        callback.onGranted()
    }
}
