package com.lanronia.pad.common.permission

/** 已获取定位权限 */
internal val LocationPermissionGrantedLog: () -> String = { "已获取定位权限" }
