/*
 * Singleton function object returning a fixed log message used before connecting.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object PreConnectSatisfiedLog : () -> String {
  override fun invoke(): String {
    return "doPreConnect 满足条件开始连接"
  }
}
