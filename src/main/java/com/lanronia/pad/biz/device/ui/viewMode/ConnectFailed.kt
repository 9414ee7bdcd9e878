/*
 * Runs the given failure callback immediately, once, on the caller's thread.
 */
package com.lanronia.pad.biz.device.ui.viewMode

fun doConnectFailed(doConnectFailed: () -> Unit) {
  doConnectFailed()
}
