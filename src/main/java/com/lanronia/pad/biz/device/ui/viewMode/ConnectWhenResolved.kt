/*
 * Invokes the supplied connect callback directly; no condition is checked here.
 */
package com.lanronia.pad.biz.device.ui.viewMode

fun doConnectWhenResolved(doConnect: () -> Unit) {
  doConnect()
}
