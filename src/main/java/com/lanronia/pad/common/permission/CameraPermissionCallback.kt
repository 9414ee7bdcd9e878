/*
 * Adapts the permission library's callback to GovPermissionHelper.Callback for the camera. Each
 * result starts a marking call on the IO dispatcher without waiting for it, then passes the
 * outcome straight to the caller.
 */
package com.lanronia.pad.common.permission

import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 相机权限回调。永久拒绝或授权时在 IO 线程执行对应处理，并向调用方回报 [doNotAskAgain]。
 */
class CameraPermissionCallback(private val callback: GovPermissionHelper.Callback) :
    OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        if (doNotAskAgain) {
            // Only a permanent denial triggers the marking call; an ordinary denial skips it.
            CoroutineScope(Dispatchers.IO).launch { markCameraPermissionDenied() }
        }
        callback.onDenied(doNotAskAgain)
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        CoroutineScope(Dispatchers.IO).launch { markCameraPermissionGranted() }
        callback.onGranted()
    }
}
