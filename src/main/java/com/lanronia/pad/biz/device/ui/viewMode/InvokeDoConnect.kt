/*
 * Runs the given connect action directly; the function itself never suspends.
 */
package com.lanronia.pad.biz.device.ui.viewMode

suspend fun InvokeDoConnect(doConnect: () -> Unit) {
    doConnect.invoke()
}
