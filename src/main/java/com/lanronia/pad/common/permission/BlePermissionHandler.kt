/*
 * A chain step that requests Bluetooth permissions through GovPermissionHelper on Android S (API
 * 31) and later, then continues the chain whether they are granted or denied.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import android.os.Build
import com.lanronia.pad.base.core.logger.GovLog

class BlePermissionHandler(val context: Context) : BasePermissionHandler() {
    override fun handleRequest() {
        GovLog.v("GovPermissionHelper") { "handleRequest------->" }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            GovPermissionHelper.requestBlePermission(context, object : GovPermissionHelper.Callback {
                // Nothing here calls proceed(), so taking the settings path stops the chain at
                // this step.
                override fun onEnterSetting() {
                }

                override fun onDenied(r: Boolean) {
                    super.onDenied(r)
                    proceed()
                }

                override fun onGranted() {
                    proceed()
                }
            })
        } else proceed()
    }
}
