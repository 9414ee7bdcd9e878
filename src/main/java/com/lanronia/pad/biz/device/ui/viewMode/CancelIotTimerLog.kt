/*
 * Singleton function object that returns a constant log text when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object CancelIotTimerLog : () -> String {
  override fun invoke(): String {
    return "---------关闭iot定时查询"
  }
}
