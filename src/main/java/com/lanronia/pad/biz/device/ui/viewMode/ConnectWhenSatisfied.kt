/*
 * Performs no condition check itself; it simply invokes the connect callback once.
 */
package com.lanronia.pad.biz.device.ui.viewMode

/**
 * 满足连接条件时开始连接
 */
fun doConnectWhenSatisfied(doConnect: () -> Unit) {
  doConnect()
}
