/*
 * A chain step that requests camera permission through GovPermissionHelper and continues the chain
 * on either a grant or a denial.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import com.lanronia.pad.base.core.logger.GovLog

class CameraPermissionHandler (val context: Context) : BasePermissionHandler() {

    override fun handleRequest() {
        GovPermissionHelper.requestCameraPermission(context, object : GovPermissionHelper.Callback {
            // This only logs and does not call proceed(), so the settings path halts the chain
            // here.
            override fun onEnterSetting() {
                GovLog.v("BaseHandler") { "camera onGranted---->" }
            }

            override fun onDenied(r: Boolean) {
                super.onDenied(r)
                proceed()
            }

            override fun onGranted() {
                GovLog.v("BaseHandler") { "camera onGranted---->" }
                proceed()
            }
        })
    }
}
