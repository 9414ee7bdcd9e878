/*
 * BleScanner is a singleton that runs Bluetooth LE scans as suspending calls, one at a time.
 * startScan parks its caller on a continuation kept in scanContinuation and launches scanJob to
 * collect bluetoothLeScanFlowRepeat; each result passes through consumeScanResult, which
 * republishes it, removes matched targets from scanEasyModels and records lastScanResult. stopScan
 * is the single point that cancels the collecting job and wakes the parked caller with a Boolean.
 * trackScanFlow seeds the targets and filters before calling startScan, and awaitScanResult reads
 * lastScanResult once that call returns. Starting any scan first stops the current one, which
 * resumes its caller with false.
 */
package com.lanronia.ble.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.pm.PackageManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.lanronia.pad.base.core.logger.GovLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object BleScanner {

    private var appContext: Application? = Utils.getApp()
    private var lastScanResult: ScanResult? = null
    /**
     * Holds the caller suspended inside startScan; stopScan clears it and resumes it, so its
     * Boolean becomes startScan's return value.
     */
    private var scanContinuation: Continuation<Boolean>? = null
    private var scanJob: Job? = null
    private var foreverJob: Job?=null
    private val scanEasyModels = CopyOnWriteArrayList<ScanEasyModel>()

    private val scanScope = CoroutineScope(Dispatchers.Default)
    /**
     * With DROP_OLDEST, tryEmit never fails or suspends: once 40 results are waiting for a slow
     * collector, the oldest is discarded. With no collectors, emitted results are simply not kept.
     */
    private val scanResultFlow = MutableSharedFlow<ScanResult>(
        extraBufferCapacity = 40,
        onBufferOverflow = BufferOverflow.DROP_OLDEST // 容量满时丢弃最旧元素
    )
    private val sharedScanResults = scanResultFlow.asSharedFlow()
    fun setAppContext(context: Application) {
        appContext = context
    }

    suspend fun trackScan(scanDevice: List<ScanEasyModel>, timeout: Long): Boolean {
        return trackScanFlow(scanDevice, timeout)
    }

    @RequiresPermission(
        allOf = [
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION
        ]
    )
    suspend fun startScan(
        filters: List<ScanFilter>?,
        lowPower: Boolean = false,// 低延迟扫描会影响性能，高延迟扫描刷新速率慢
        needStopAuto: Boolean = true,
        timeouts: Long
    ): Boolean {
        // Remembers this call's continuation so the finally block can tell whether a later
        // startScan has replaced it.
        var own: Continuation<Boolean>? = null
        return try {
            // A timeout or a cancelled caller both throw here and end in the catch below, so
            // either case returns false instead of propagating.
            withTimeout(timeouts) {//设置超时后抛出 TimeoutCancellationException，协程不会继续等待
                suspendCancellableCoroutine<Boolean> {
                    // Stops any scan already running, which resumes that earlier caller with
                    // false, before this call takes over the shared state.
                    stopScan(false)
                    own = it
                    scanContinuation = it
                    val scanSettings= buildScanSettings(lowPower)
                    val bluetoothLeScanFlowRepeat= bluetoothLeScanFlowRepeat(
                        filters,
                        scanSettings
                    )
                    scanJob?.cancel()
                    // scanJob runs in scanScope rather than the caller's coroutine, so it stops
                    // only through stopScan or by the flow completing.
                    scanJob= scanScope.launch {
                        bluetoothLeScanFlowRepeat.collect { result->
                            try {
                                // A failure for one result is logged and skipped, so collection
                                // keeps going.
                                consumeScanResult(result, needStopAuto)

                            } catch (e: Exception) {
                                GovLog.error(
                                    DEBUG_TAG,
                                    { "consumeScanResult" },
                                    e
                                )
                            }
                        }

                        // Reached only when the flow completes on its own; a cancelled job skips
                        // this line.
                        scanJob = null
                    }
                }
            }
        } catch (e: Exception) {
            GovLog.debug(
                DEBUG_TAG,
                { e.message.orEmpty() },
            )
            false
        } finally {
            // This runs on success, timeout and cancellation alike, so the collecting job never
            // outlives the call; a scan that a later call has taken over is left to that call.
            if (scanContinuation === own) stopScan(true, "stop by finally")
        }
    }

    /**
     * 持续扫描，会重启
     */
    suspend fun startScanForever(
        scope: CoroutineScope,
        filters: List<ScanFilter>? = ScanFilterProvider.defaultFilters()
    ) {
        // Cancelling the earlier job makes its startScan run its finally block and stop its own
        // scan.
        if (foreverJob?.isActive == true){
            foreverJob?.cancel()
        }
        foreverJob=scope.launch {
            stopScan(false)
            // Waits one second after stopping before scanning again.
            delay(1000)
            GovLog.error(DEBUG_TAG) {"==============startBleScan called=============="}
            // Only logs missing permissions; the scan below is started either way.
            checkPermission()
            // needStopAuto = false and a timeout of Long.MAX_VALUE mean this scan ends only
            // through stopScan or cancellation of foreverJob.
            BleScanner.startScan(
                filters,
                needStopAuto = false,
                timeouts = Long.MAX_VALUE,
            )
        }
    }

    /**
     * Each flag is true when that permission is not granted; nothing is thrown.
     */
    fun checkPermission() {
        val location = ContextCompat.checkSelfPermission(
            Utils.getApp(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
        val admin = ContextCompat.checkSelfPermission(
            Utils.getApp(),
            Manifest.permission.BLUETOOTH_ADMIN
        ) != PackageManager.PERMISSION_GRANTED
        val scan = ContextCompat.checkSelfPermission(
            Utils.getApp(),
            Manifest.permission.BLUETOOTH_SCAN
        ) != PackageManager.PERMISSION_GRANTED
        val connect = ContextCompat.checkSelfPermission(
            Utils.getApp(),
            Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
        if (location || scan || connect) {
            GovLog.debug(DEBUG_TAG) {
                "startScanForever-error: 缺少权限：location:$location-admin:$admin-scan:$scan-connect:$connect "
            }
        }
    }

    /**
     * Errors from cancelling or resuming are swallowed, so calling this when nothing is running or
     * the caller is already resumed has no effect.
     */
    fun stopScan(result: Boolean, log: String? = null) {
        try {
            scanJob?.cancel()
            scanJob = null
        } catch (e: Throwable) {
        }

        try {
            // Cleared before the wake-up: the woken caller may at once start a scan whose wait a
            // later clear would drop.
            val continuation = scanContinuation
            scanContinuation = null
            continuation?.resume(result)
        } catch (e: Throwable) {
        }
        log?.let {
            GovLog.debug(DEBUG_TAG) { "停止扫描 result : $result log:$it" }
        }
    }

    // 移除已扫描到的目标设备，全部找到后停止扫描
    @SuppressLint("MissingPermission")
    private fun consumeScanResult(result: ScanResult, autoStop: Boolean = true) {
        // Republishes every result before matching, including results that match no target.
        scanResultFlow.tryEmit(result)
        // A target is matched by equal address, or by device name alone when its address is null
        // or empty.
        scanEasyModels.removeAll {
            it.bleAddress == result.device.address ||
                (it.bleAddress.isNullOrEmpty() && it.bleName == result.device.name)
        }
        lastScanResult = result
        // When autoStop is set and the list is already empty, the first result stops the scan and
        // startScan returns true.
        if (scanEasyModels.isEmpty() && autoStop) {
            stopScan(true, "stop by consumeScanResult")
        }
    }

    fun stopAll() {
        stopScan(false, "stop by stopAll")

    }


    fun getAppContext() = appContext
    fun requireAppContext(): Application {
        // Starts as Utils.getApp(); this throws only after setNullableAppContext(null).
        return appContext ?: throw Exception("appCtx未初始化！")
    }

    fun setNullableAppContext(context: Application?) {
        appContext = context
    }

    @SuppressLint("MissingPermission")
    suspend fun trackScanFlow(scanEasyModelList: List<ScanEasyModel>, timeout: Long): Boolean {
        GovLog.warn(DEBUG_TAG, { "trackScanFlow  timeout：$timeout ms scanEasyModelList:${scanEasyModelList.size}" })
        // An empty list throws instead of returning false.
        if (scanEasyModelList.isEmpty()) {
            throw IllegalStateException("bleAddressList is null!")
        }
        // Replaces any targets left over from an earlier call.
        scanEasyModels.clear()
        scanEasyModels.addAll(scanEasyModelList)

        val scanFilter = mutableListOf<ScanFilter>()
        scanEasyModelList.forEach {
            // One filter per model: by device name when the address is empty, otherwise by
            // address; a result can match any one of them.
            val filter = if (it.bleAddress.isNullOrEmpty())
                ScanFilter.Builder().setDeviceName(it.bleName).build()
            else
                ScanFilter.Builder().setDeviceAddress(it.bleAddress).build()
            scanFilter.add(filter)
        }
        return startScan(
            filters = scanFilter,
            lowPower = true,
            timeouts = timeout
        )
    }

    /**
     * 根据设备地址或设备名，扫描最新的扫描结果(黑科技，不太让人接受)
     * @scanEasyModel 地址或设备名
     * @return 扫描结果
     */
    @SuppressLint("MissingPermission")
    suspend fun awaitScanResult(scanEasyModel: ScanEasyModel, timeouts: Long): ScanResult? {
        stopScan(false, "stop by scanEasyModel start")
        // Cleared so a result from an earlier scan cannot satisfy the check below.
        lastScanResult = null
        delay(500)
        trackScanFlow(scanEasyModelList = listOf(scanEasyModel), timeouts)
        // The Boolean from trackScanFlow is ignored; the last result is returned only when it
        // matches the model by the same rule consumeScanResult uses, otherwise null.
        if (lastScanResult?.device?.address == scanEasyModel.bleAddress ||
            (scanEasyModel.bleAddress.isNullOrEmpty() && lastScanResult?.device?.name == scanEasyModel.bleName)
        ) {
            return lastScanResult
        }
        return null
    }

    /**
     * There is no replay, so a collector receives only results emitted after it starts collecting.
     */
    fun getSharedScanResults(): SharedFlow<ScanResult> {
        return sharedScanResults
    }
    fun buildScanSettings(lowPower: Boolean): ScanSettings {
        val builder = ScanSettings.Builder()
        // true selects SCAN_MODE_BALANCED and false selects SCAN_MODE_LOW_LATENCY; trackScanFlow
        // always passes true.
        val scanMode = if (lowPower) {
            ScanSettings.SCAN_MODE_BALANCED
        } else {
            ScanSettings.SCAN_MODE_LOW_LATENCY
        }
        builder.setScanMode(scanMode)
        return builder.build()
    }
}
