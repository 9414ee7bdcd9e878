/*
 * Passes BLE scan results into an optional channel so a coroutine can consume them. Registration
 * failures are reported through a callback set from outside.
 */
package com.lanronia.ble.scan

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.frequencyTriggerAction
import kotlinx.coroutines.channels.SendChannel

class ChannelScanCallback(
    var channel: SendChannel<in android.bluetooth.le.ScanResult>? = null,
) : android.bluetooth.le.ScanCallback() {
    /**
     * Invoked only for SCAN_FAILED_APPLICATION_REGISTRATION_FAILED. Other error codes are only
     * logged.
     */
    var failureCallback: (() -> Unit)? = null

    override fun onBatchScanResults(results: MutableList<android.bluetooth.le.ScanResult>) {
        for (result in results) {
            GovLog.warn("BLE_SCAN_SDetail") { "onBatchScanResults: ${result.printStr()}" }
        }
        // The whole batch is logged before any result is sent. When channel is null, results are
        // silently discarded.
        for (result in results) {
            channel?.trySend(result)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        GovLog.debug("BLE_SCAN_SDetail") { "onScanFailed: $errorCode" }
        when (errorCode) {
            android.bluetooth.le.ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                failureCallback?.invoke()
            }
        }
    }

    override fun onScanResult(callbackType: Int, result: android.bluetooth.le.ScanResult) {
        // Only the logging is wrapped with frequency 800. The send below runs for every result.
        frequencyTriggerAction(frequency = 800) {
            GovLog.warn("BLE_SCAN_SDetail") {
                "限制频率的扫描结果（打印不全），onScanResult: ${
                    result.printStr()
                }"
            }
        }
        channel?.trySend(result)
    }

}
