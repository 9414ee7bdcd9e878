/*
 * Singleton function object returning a fixed log message for pre-connect checks.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object PreConnectNoPermissionLog : () -> String {
  override fun invoke(): String {
    return "没有权限或者没有配置"
  }
}
