package com.lanronia.pad.common.permission

/** 执行获取定位权限 */
internal val LocationReadStartLog: () -> String = { "执行获取定位权限" }
