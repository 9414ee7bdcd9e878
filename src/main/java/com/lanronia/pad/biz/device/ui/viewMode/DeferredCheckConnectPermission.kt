/*
 * Suspending pass-through to lightShareVm.checkConnectPermission that returns its PermissionType
 * list, or null, unchanged.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import android.content.Context
import com.lanronia.pad.common.permission.PermissionType

suspend fun deferredCheckConnectPermission(lightShareVm: LightShareVM, context: Context):
        List<PermissionType>? {
    return lightShareVm.checkConnectPermission(context)
}
