/*
 * Asks for location permission through GovPermissionHelper and calls proceed() whether it is
 * granted or denied, so the chain always continues; a denial first passes through the callback's
 * default onDenied handling.
 */
package com.lanronia.pad.common.permission

import android.content.Context

/**
 * 授权成功后直接 proceed；拒绝也 fail-open，不阻断链路。
 */
class LocationPermissionHandler(val context: Context) : BasePermissionHandler() {

    override fun handleRequest() {
        GovPermissionHelper.requestLocationPermission(context, object : GovPermissionHelper.Callback {
            override fun onGranted() {
                proceed()
            }

            override fun onDenied(isPermanentlyDenied: Boolean) {
                super.onDenied(isPermanentlyDenied)
                proceed()
            }
        })
    }
}
