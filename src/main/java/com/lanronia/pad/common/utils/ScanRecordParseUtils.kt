/*
 * Handles one BLE scan result by looking up the stored device record that matches the scanner's
 * address and name, then choosing a decoder for its broadcast. Thermometers and home appliances
 * pass the raw scan record bytes to ProtocolManager as a script command. Thermometer readings are
 * copied into a cached device record. Appliance status, and whether its broadcast is encrypted, go
 * to the database and EncryptSupportMgr. Other devices are decoded locally with
 * BleBroadcastParseUtil, and each matching record is marked online with the current timestamp.
 */
package com.lanronia.pad.common.utils

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.common.bean.BroadcastResp
import com.lanronia.pad.common.bean.GeneralBroadcastResp
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.saveDeviceInfoInCache
import com.lanronia.script.ProtocolManager
import com.lanronia.script.bean.BroadcastParserData
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.transDecodeResp2Body
import java.util.Locale

object ScanRecordParseUtils {
    const val TAG = "ScanRecordParseUtils"

    @SuppressLint("MissingPermission")
    suspend fun parseScanResult(result: ScanResult?) {
        // A null result is ignored, so callers can pass scan callbacks straight through.
        result ?: return
        val deviceInfo = DeviceManager.queryDeviceInfos(
            result.device.address,
            result.device.name
        ).firstOrNull()
        // Broadcasts from devices with no stored record are dropped; when several records match,
        // only the first decides the branch.
        if (deviceInfo == null) return
        // The thermometer flag is checked first, so a record flagged as both thermometer and home
        // appliance goes down the thermometer path.
        if (deviceInfo.isThermometerDevice) {
            dealThermometerBroadcast(result, deviceInfo)
        } else if (deviceInfo.isHomeAppliances) { // 家电
            parseGeneralBroadcastByJs(result)
        } else { // 通用广播解析
            parseGeneralBroadcast(result, deviceInfo)
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun dealThermometerBroadcast(scanResult: ScanResult, deviceInfo: DeviceInfo) {
        // With no scan record or no raw bytes the method returns before any command is built or
        // sent.
        val scanRecord = scanResult.scanRecord ?: return
        val scanRecordBytes = scanRecord.bytes ?: return
        // 构建启动指令数据
        val data: BroadcastParserData = BroadcastParserData.buildBPData(
            deviceInfo.sku,
            deviceInfo.goodsType,
            scanRecordBytes
        )
        // The command asks the "common" script package for its "broadcastParser" entry, with the
        // raw broadcast bytes as the input data.
        val cmd = CmdBuilder<BroadcastParserData>(
            "COMMON".lowercase(Locale.ROOT),
            null,
            "broadcastParser"
        )
            .setData(data)
            .setJsPkgPriority(JsPkgPriority.COMMON)
            .setReadDecodeBle()
            .build()
        // Suspends until the script result is back; success and failure are handled separately
        // below.
        val executeResult = ProtocolManager.sendCommand(cmd, JsPkgPriority.COMMON)
        executeResult.onSuccess {
            // A response that cannot be decoded into BroadcastResp gives null, so no record is
            // touched, but the raw response is still logged.
            val thermometerDevice = cmd.transDecodeResp2Body<BroadcastResp>(it, BroadcastResp::class.java).getOrNull()
            if (thermometerDevice != null) {
                val address = scanResult.device.address
                var list: List<DeviceInfo>
                // subOrder 1 picks the record at this address whose groupOrder is 1; any other
                // subOrder picks the first record whose groupOrder is not 1. For example, subOrder
                // 2 with records of groupOrder 1 and 2 updates the groupOrder 2 record.
                if (thermometerDevice.subOrder == 1) {
                    list = DeviceManager.getCurrentDeviceInfo()
                        .filter { it.bleAddress == address && it.groupOrder == 1 }
                    if (ListUtils.isEmpty(list)) {
                        // onSuccess is inline, so this return leaves dealThermometerBroadcast
                        // itself and skips the two log lines at the end of the block.
                        return
                    }
                    list.first().apply {
                        copyThermometerData(thermometerDevice)
                        // A decoded broadcast counts as proof of presence, so the record is marked
                        // online with the current time and its switch state set to on.
                        bleOnline = 1
                        bleOnlineTimestamp = System.currentTimeMillis()
                        switchState = 1
                    }.also {
                        // Only the in-memory cache is updated here; the database is not written on
                        // this path.
                        DeviceManager.saveDeviceInfoInCache(it)
                    }
                } else {
                    list = DeviceManager.getCurrentDeviceInfo()
                        .filter { it.bleAddress == address && it.groupOrder != 1 }
                    if (ListUtils.isEmpty(list)) {
                        return
                    }
                    list.first().apply {
                        copyThermometerData(thermometerDevice)
                        bleOnline = 1
                        bleOnlineTimestamp = System.currentTimeMillis()
                        switchState = 1
                    }.also {
                        DeviceManager.saveDeviceInfoInCache(it)
                    }
                }
            }
            GovLog.verbose("BLE_SCAN_SDetail") { "BleScan response:$it" }
            GovLog.verbose("BLE_SCAN_SDetail") { "BleScan thermometerDevice:${thermometerDevice?.toJson()}" }
        }
        executeResult.onFailure {
            GovLog.debug("BLE_SCAN_SDetail") { "BleScan thermometerDevice:${it.message}" }
        }
    }

    @SuppressLint("MissingPermission")
    fun parseGeneralBroadcast(scanResult: ScanResult, deviceInfo: DeviceInfo) {
        try {
            // Every record matching the address and name is updated; the deviceInfo parameter only
            // supplies the sku for logging.
            val datalist =
                DeviceManager.queryDeviceInfos(scanResult.device.address, scanResult.device.name)
            datalist.forEach {
                // The same bytes are parsed again for each record, so every record gets the same
                // on/off and encryption values.
                val onOff =
                    BleBroadcastParseUtil.parseBleBroadOnOff(
                        scanResult.scanRecord?.bytes
                    )
                // 更新 加密设备广播版本号
                val supportBroadEncrypt = onOff?.third.isTrue()
                GovLog.verbose("Tobin") { "${deviceInfo.sku} supportEncrypt=${supportBroadEncrypt}  it.bleAddress=${it.bleAddress}" }
                // The encryption flag is stored per BLE address, so records sharing an address
                // overwrite the same entry.
                EncryptSupportMgr.putBleBroadVersion(it.bleAddress, supportBroadEncrypt)
                // With no on/off value in the broadcast, only the online flag and timestamp are
                // written.
                if (onOff?.first == null) {
                    GovLog.verbose(TAG) { "${scanResult.device.name}设备广播无开关状态" }
                    GovDatabaseManager.updateBleOnline(
                        it.sku,
                        it.device,
                        1,
                        System.currentTimeMillis()
                    )
                } else {
                    // true becomes 1 and false becomes 0 for the IoT state column.
                    val onLine = if (onOff.first) 1 else 0
                    GovLog.verbose("BLE_SCAN_SDetail") {
                        "--------->>>${datalist.first().sku} ${datalist.first().bleAddress} online=${onOff.first}"
                    }
                    GovDatabaseManager.updateBleOnlineWithIot(
                        it.sku,
                        it.device,
                        1,
                        System.currentTimeMillis(),
                        onLine
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing or database writes is printed and swallowed, which also
            // stops the remaining records in the loop.
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun parseGeneralBroadcastByJs(scanResult: ScanResult) {
        // The device is looked up again here, so this method also works when called directly with
        // only a scan result.
        val deviceInfo =
            DeviceManager.queryDeviceInfos(scanResult.device.address, scanResult.device.name)
                .firstOrNull()
        deviceInfo ?: return
        val sku = deviceInfo.sku
        val goodsType = deviceInfo.goodsType
        val device = deviceInfo.device
        val scanRecord = scanResult.scanRecord ?: return
        val scanRecordBytes = scanRecord.bytes ?: return
        // 构建启动指令数据
        val data: BroadcastParserData = BroadcastParserData.buildBPData(
            sku,
            goodsType,
            scanRecordBytes
        )
        val cmd = CmdBuilder<BroadcastParserData>(
            "COMMON".lowercase(Locale.ROOT),
            null,
            "generalBroadcastParser"
        )
            .setData(data)
            .setJsPkgPriority(JsPkgPriority.COMMON)
            .setReadDecodeBle()
            .build()
        val executeResult = ProtocolManager.sendCommand(cmd, JsPkgPriority.COMMON)
        executeResult.onSuccess {
            val broadcastResp = cmd.transDecodeResp2Body<GeneralBroadcastResp>(it, GeneralBroadcastResp::class.java).getOrNull()
            if (broadcastResp != null) {
                GovLog.verbose("Tobin") { "broadcastResp----------->${broadcastResp.toJson()}" }
                // Device status and abnormal state are written before the online update, whatever
                // the on/off value is.
                GovDatabaseManager.updateDeviceStatus(sku, device, broadcastResp.deviceStatus, broadcastResp.abnormalState)
                val bleAddress = deviceInfo.bleAddress
                // Only the value 1 means encryption is supported; any other value is stored as
                // false.
                val supportEncrypt = broadcastResp.supportEncryption == 1
                EncryptSupportMgr.putBleBroadVersion(bleAddress, supportEncrypt)
                // -1 means the broadcast has no switch state. Otherwise 1 maps to on, and any
                // other value, such as 0 or 2, maps to off.
                if (broadcastResp.onOff != -1) {
                    val onLine = if (broadcastResp.onOff == 1) 1 else 0
                    GovDatabaseManager.updateBleOnlineWithIot(
                        sku,
                        device,
                        1,
                        System.currentTimeMillis(),
                        onLine
                    )
                } else {
                    GovLog.verbose(TAG) { "${scanResult.device.name}设备广播无开关状态" }
                    GovDatabaseManager.updateBleOnline(
                        sku,
                        device,
                        1,
                        System.currentTimeMillis()
                    )
                }
            }
            GovLog.verbose("BLE_SCAN_SDetail") { "BleScan response:$it" }
            GovLog.verbose("BLE_SCAN_SDetail") { "BleScan thermometerDevice:${broadcastResp?.toJson()}" }
        }
        // On failure the error is only logged, and no device state is changed.
        executeResult.onFailure {
            GovLog.debug("BLE_SCAN_SDetail") { "BleScan thermometerDevice:${it.message}" }
        }
    }
}
