/*
 * Runs the permission-request callback immediately; any exception it throws propagates to the
 * caller.
 */
package com.lanronia.pad.biz.device.ui.viewMode

fun doRequestPermission(doRequestPermission: () -> Unit) {
  doRequestPermission()
}
