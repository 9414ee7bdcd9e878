/*
 * Forwards every event from BleScanner's shared scan results to BleConcurrentMgr.onScanEvent,
 * suspending for as long as collection runs.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ble.scan.BleScanner
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectScanResults() {
    BleScanner.getSharedScanResults().collect {
        BleConcurrentMgr.onScanEvent(it)
    }
}
