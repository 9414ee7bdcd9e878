/*
 * Runs one bounded Bluetooth scan inside the caller's scope. It checks that Bluetooth is on,
 * launches a child coroutine that collects results, starts the scanner, and then suspends until
 * the scan continuation resumes or scanTimeout elapses. Bluetooth being off, a timeout or any
 * other exception fails all pending items through BleConcurrentMgr.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal suspend fun CoroutineScope.runBleScan() {
    var timeOutJob: Job? = null
    try {
        // Returns early without launching anything, so the finally block sees a null job.
        if (!checkBlueToothOpen()) {
            GovLog.e(BleConcurrentMgr.logTag) { bluetoothOffScanEndLog() }
            BleConcurrentMgr.failPendingItems()
            return
        }
        GovLog.v(BleConcurrentMgr.logTag) { startBleScanLog() }
        timeOutJob = launch { collectScanResults() }
        // 开始扫描蓝牙
        BleScanner.startScan(null, timeouts = BleConcurrentMgr.config.scanTimeout)
        // 在指定的扫描时间，超时自动取消
        withTimeout(BleConcurrentMgr.config.scanTimeout) { awaitScanContinuation() }
    } catch (e: TimeoutCancellationException) {
        // Must come before the generic Exception catch, because TimeoutCancellationException is
        // itself an Exception.
        GovLog.e(BleConcurrentMgr.logTag) { foundDeviceTimeoutLog() }
        BleConcurrentMgr.failPendingItems()
    } catch (e: Exception) {
        GovLog.e(BleConcurrentMgr.logTag) { e.foundDeviceErrorLog() }
        BleConcurrentMgr.failPendingItems()
    } finally {
        // Runs on every exit path, so the collector never outlives the scan call.
        if (timeOutJob != null && timeOutJob.isActive) {
            timeOutJob.cancel()
        }
    }
}
