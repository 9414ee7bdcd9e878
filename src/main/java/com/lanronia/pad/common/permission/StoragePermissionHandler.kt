/*
 * Asks for the storage permission through GovPermissionHelper and calls proceed() once an answer
 * arrives, so the handler chain moves on whether access was granted or denied.
 */
package com.lanronia.pad.common.permission

import android.content.Context

class StoragePermissionHandler(val context: Context): BasePermissionHandler(){
    override fun handleRequest() {
        // Continue with the flow whether the storage permission is granted or denied
        GovPermissionHelper.requestStoragePermission( context, object : GovPermissionHelper.Callback {

            fun onRationale() {
            }

            override fun onGranted() {
                proceed()
            }

            override fun onDenied(isPermanent: Boolean) {
                super.onDenied(isPermanent)
                proceed()
            }
        } )
    }
}
