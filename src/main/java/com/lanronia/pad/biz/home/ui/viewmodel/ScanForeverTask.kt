/*
 * Suspend lambda that calls BleScanner.startScanForever with the shared globalScope.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.utils.globalScope

val scanForeverTask: suspend () -> Unit = {
    BleScanner.startScanForever(globalScope)
}
