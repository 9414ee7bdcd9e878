/*
 * Wraps a no-argument lambda as an IRequestPermissionCallback, so a caller can pass plain code
 * where the permission callback interface is required.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.common.intercept.IRequestPermissionCallback

private class ConnectPermissionCallback(private val action : () -> Unit) : IRequestPermissionCallback {
    override fun onPermissionResult() {
        // Runs the action on every result callback without looking at what the result was.
        action.invoke()
    }
}
