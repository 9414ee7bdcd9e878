/*
 * Turns Android BLE callback scanning into Kotlin flows of scan results. bluetoothLeScanFlow
 * follows the Bluetooth enabled state and runs the supplied scan flow only while it is true.
 * bluetoothLeScanFlowRepeat feeds it scanFlowRepeat on the default adapter's scanner, and
 * scanFlowRepeat restarts unTrackedScanFlow on each tick after going through
 * ScanRestrictionsTracker. Every scan shares activeScanCallback, so starting one first stops the
 * previous callback's scan.
 */
package com.lanronia.ble.scan

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings

import com.lanronia.pad.base.core.logger.GovLog

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

/**
 * Process-wide and shared by every scan flow; it keeps pointing at the last callback even after
 * that scan has stopped.
 */
private var activeScanCallback: ChannelScanCallback? = null

/**
 * The returned object is the same instance just stored, replacing any earlier reference.
 */
fun getChannelScanCallback(): ChannelScanCallback {
    val callback = ChannelScanCallback()
    activeScanCallback = callback
    return activeScanCallback!!
}

@SuppressLint("MissingPermission")
private fun unTrackedScanFlow(
    scanner: BluetoothLeScanner,
    filters: List<ScanFilter>?,
    settings: ScanSettings,
): Flow<ScanResult> {
    return channelFlow {
        // Stop the scan of the previous callback before a new one is registered
        activeScanCallback?.let {
            scanner.stopScan(it)
        }
        val callback = getChannelScanCallback()
        // Gives the callback this producer scope as its channel, the path by which results reach
        // the collector.
        callback.channel = this
        // Failures are only logged; the flow stays open and nothing restarts the scan.
        callback.failureCallback = {
            GovLog.debug("BLE_SCAN_SDetail"){"------------needReStartScanDelay"}
        }
        ScanRestrictionsTracker.printStepTimeConsume("startScan")
        GovLog.error("BLE_SCAN_SDetail"){"------------startScan:$filters"}
        scanner.startScan(filters, settings, callback)
        // Suspends until the collector cancels, then stops this callback's scan. An
        // IllegalStateException from stopScan is logged rather than rethrown.
        awaitClose {
            try {
                GovLog.error("BLE_SCAN_SDetail"){ "------unTrackedScanFlow stop------"}
                ScanRestrictionsTracker.printStepTimeConsume("stopScan")
                scanner.stopScan(callback)
            } catch (e: IllegalStateException) {
                GovLog.error("BLE_SCAN_SDetail"){"unTrackedScanFlow:"+e.message}
            }
        }
    }.flowOn(Dispatchers.IO)
}

/**
 * Scans with [scanFlowFunc] while Bluetooth is enabled and emits nothing while it is disabled.
 */
fun bluetoothLeScanFlow(
    filters: List<ScanFilter>?,
    settings: ScanSettings,
    scanFlowFunc: (List<ScanFilter>?, ScanSettings) -> Flow<ScanResult>?,
): Flow<ScanResult> {
    // Settings are checked when the flow is built, before anything collects it.
    requireSafeSettings(settings)
    // Each new enabled value cancels the previous inner emitAll, so true, false, true runs a scan,
    // cancels it (its awaitClose stops the scan), then starts a fresh one.
    return isBluetoothEnabledFlow()
        .transformLatest { enabled ->
            ScanRestrictionsTracker.printStepTimeConsume("startScanFlow")
            val scanFlow: Flow<ScanResult> = if (enabled) {
                // A null scan flow while enabled ends the whole flow with this exception.
                scanFlowFunc(filters, settings) ?: throw IllegalStateException("Bluetooth scanner not available")
            } else {
                emptyFlow()
            }
            emitAll(scanFlow)
        }
}

@SuppressLint("MissingPermission")
fun bluetoothLeScanFlowRepeat(
    filters: List<ScanFilter>?,
    settings: ScanSettings,
    useRestrictions: Boolean = false,
    repeatInterval: Duration = 1.minutes,
): Flow<ScanResult> {
    // The scanner is looked up on each enable, so a missing adapter or scanner gives null here.
    // repeatInterval defaults to 1 minute here, while maxScanCount and timeInterval keep
    // scanFlowRepeat's defaults of 3 and 30 seconds.
    return bluetoothLeScanFlow(filters, settings) { f, s ->
        val scanner = defaultBluetoothAdapter?.bluetoothLeScanner
        scanner?.scanFlowRepeat(f, s, useRestrictions, repeatInterval = repeatInterval)
    }
}

/**
 * Starts a scan after a short delay. With [useRestrictions] the scan count limit is set on the tracker
 * and the scan is restarted every [repeatInterval].
 */
@SuppressLint("MissingPermission")
fun BluetoothLeScanner.scanFlowRepeat(
    filters: List<ScanFilter>?,
    settings: ScanSettings,
    useRestrictions: Boolean = false,
    repeatInterval: Duration = 5.minutes,
    maxScanCount: Int = 3,
    timeInterval: Duration =  30.seconds
): Flow<ScanResult> {
    requireSafeSettings(settings)
    ScanRestrictionsTracker.printStepTimeConsume("resetScanPermit")

    // Runs when the flow is built, not when it is collected.
    if(useRestrictions){
        ScanRestrictionsTracker.configure(maxScanCount, timeInterval)
    }

    // Emits ticks after 300 ms: one tick without restrictions, otherwise one every repeatInterval.
    // With 5 minutes that is 0.3 s, 5 m 0.3 s, 10 m 0.3 s, until cancelled.
    return flow {
        delay(300.milliseconds)
        if (!useRestrictions) {
            emit(Unit)
        } else {
            while (true) {
                currentCoroutineContext().ensureActive()
                emit(Unit)
                delay(repeatInterval)
            }
        }
    }.transformLatest { restart ->
        // Each emission cancels the running scan and starts a new one
        ScanRestrictionsTracker.printStepTimeConsume("delayScanIfNeededThenTrack")
        // Suspends inside transformLatest, so a newer tick arriving during this wait cancels it
        // and starts over.
        ScanRestrictionsTracker.delayScanIfNeededThenTrack()
        // The inner scan lasts until the next tick cancels it, which stops its scan through
        // awaitClose.
        emitAll(unTrackedScanFlow(this@scanFlowRepeat, filters, settings))
    }
}
