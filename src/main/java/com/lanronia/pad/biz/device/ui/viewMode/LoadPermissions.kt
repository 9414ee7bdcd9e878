/*
 * Extension on HomeAppliancesVM that returns whatever checkConnectPermission reports for the
 * context, which may be null.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import android.content.Context

import com.lanronia.pad.common.permission.PermissionType

/**
 * 加载权限列表
 */
fun HomeAppliancesVM.loadPermissions(context: Context): List<PermissionType>? {
  return checkConnectPermission(context)
}
