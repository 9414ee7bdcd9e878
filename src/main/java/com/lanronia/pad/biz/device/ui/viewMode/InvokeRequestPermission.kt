/*
 * Runs the permission request action passed in, synchronously within the coroutine.
 */
package com.lanronia.pad.biz.device.ui.viewMode

suspend fun invoke(doRequestPermission: () -> Unit) {
    doRequestPermission.invoke()
}
