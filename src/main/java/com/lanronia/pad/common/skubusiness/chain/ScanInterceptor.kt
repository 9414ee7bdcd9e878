/*
 * Runs one step of a device connection chain: if a BLE proxy exists and is not connected, it
 * checks that Bluetooth is on, may scan for the device's advertisement, and then asks the client
 * manager to start a BLE connection. The scan runs only on the first call with GPS enabled,
 * because the shared firstConnect flag is cleared before scanning. The UI state is set to
 * CONNECT_ING first. Any throwable turns it into CONNECT_FAILED and stops the chain; otherwise the
 * chain proceeds.
 */
package com.lanronia.pad.common.skubusiness.chain

import android.Manifest
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.lanronia.ble.scan.BleScanner
import com.lanronia.ble.scan.ScanEasyModel
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import com.lanronia.pad.base.utils.utils.AppCommon
import com.lanronia.pad.common.utils.ScanRecordParseUtils
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.coroutineContext

/**
 * 搜索设备链
 */
class ScanInterceptor(skuSharedViewModel: BaseSkuSharedViewModel<*, *>) :
    BaseInterceptImpl(skuSharedViewModel) {
    val logTag = "BLE_SCAN_SDetail"
    private val deviceInfo = skuSharedViewModel.devInfo
    private val clientUnionMgr = sharedViewModel.clientUnionMgr

    /**
     * One 30000 ms bound is used twice: as the coroutine timeout and as the scanner's own wait
     * limit.
     */
    private val scanTimeoutMs: Long = 30000L
    /**
     * Cleared before the scan starts, so later intercepts skip scanning even if the first scan
     * returned nothing.
     */
    private var firstConnect = true

    /**
     * 仅首次进入时做蓝牙广播扫描，之后只发起连接
     */
    override suspend fun intercept(chain: InterceptChain) {
        super.intercept(chain)
        GovLog.error(logTag){"------>start ScanInterceptor"}
        // 发起扫描
        try {
            repo.emitUiState(UiStatus.CONNECT_ING, ChannelType.BLE)
            startChainBusiness()
        } catch (e: Throwable) {
            GovLog.debug(logTag){"------>扫描设备：失败, ${e.message}"}
            repo.emitUiState(UiStatus.CONNECT_FAILED, ChannelType.BLE)
            return
        }
        GovLog.error(logTag){"------>扫描设备：成功"}
        chain.proceed()
    }

    private suspend fun startChainBusiness() {
        // Nothing is scanned or connected unless the manager has a BLE proxy whose link is not yet
        // up, and intercept still proceeds the chain in that case.
        if (!clientUnionMgr.hasBleProxy() || clientUnionMgr.bleClient.isConnected()) {
            return
        }

        if (!checkBlueToothOpen()) {
            throw IllegalStateException("广播扫描协议，蓝牙未打开！")
        }

        var scanResult: ScanResult? = null

        // The GPS check comes first. A first call made with GPS off leaves firstConnect true, so a
        // later call can still scan.
        if (canReceiveBroadcast() && firstConnect) { // 走广播扫描
            // 开始扫描设备
            firstConnect = false
            GovLog.warn(logTag) { "启动广播扫描协议检测" }
            scanResult = startScanDev()

        }
        GovLog.warn(logTag) { "scan提前触发连接:${scanResult?.device}" }
        // The device is null when the scan was skipped or failed.
        clientUnionMgr.startBleConnect(scanResult?.device)
    }

    /**
     * 是否能接收广播
     */
    private fun canReceiveBroadcast(): Boolean {
        // Only the GPS state decides the result; firstConnect appears only in the log.
        var gpsOpen = AppCommon.isGpsEnabled()
        GovLog.verbose(logTag) { "gps开关是否打开 = $gpsOpen hasFirstConnect:${firstConnect}" }
        return gpsOpen
    }


    private suspend fun startScanDev(): ScanResult? {
        GovLog.warn(logTag) { "开始广播扫描协议，bleAddress:${deviceInfo.bleAddress} 超时：$scanTimeoutMs ms" }
        try {
            // From API 31 (S) on, scanning needs BLUETOOTH_SCAN; older releases need
            // ACCESS_FINE_LOCATION. A missing permission throws inside this try, so the method
            // returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val scanPermissionState = ContextCompat.checkSelfPermission(
                    Utils.getApp(),
                    Manifest.permission.BLUETOOTH_SCAN
                )
                if (scanPermissionState != PackageManager.PERMISSION_GRANTED) {
                    throw IllegalStateException("广播扫描权限未打开-1")
                }
            } else {
                val scanPermissionState = ContextCompat.checkSelfPermission(
                    Utils.getApp(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (scanPermissionState != PackageManager.PERMISSION_GRANTED) {
                    throw IllegalStateException("广播扫描权限未打开-2 ")
                }
            }

            return withTimeout(scanTimeoutMs) {
                val scanResult = BleScanner.awaitScanResult(
                    ScanEasyModel(deviceInfo.bleAddress, bleName = deviceInfo.bleName),
                    scanTimeoutMs
                )
                ScanRecordParseUtils.parseScanResult(scanResult)
                GovLog.verbose(logTag) { "设备扫描结果：${scanResult}" }
                scanResult
            }
        } catch (e: Exception) {
            // On timeout, withTimeout throws an exception that the catch traps. ensureActive
            // rethrows only when the calling coroutine itself was cancelled, so a plain 30 s
            // timeout falls through to return null.
            coroutineContext.ensureActive()
            GovLog.verbose(logTag) { "设备扫描失败：${e.message}" }
        }

        return null
    }

}
