/*
 * Assembles ClientUnionMgr instances around a BLE channel, an IoT channel or both. Each builder
 * turns its flat parameters into BleConnSettings or IotSettings, wraps them in BleClientProxy or
 * IotClientProxy, and passes the proxies to ClientUnionMgr.init, with null for any channel left
 * out. The overloads differ mainly in their defaults for retry count, scan-first and immediate
 * connect. Timeouts are in milliseconds.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.ble.BleClientProxy
import com.lanronia.ctlchannel.ble.BleConnSettings
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.iot.IotClientProxy
import com.lanronia.ctlchannel.iot.IotSettings
import java.util.UUID

class ClientUnionFactory {
    companion object {
        @JvmStatic
        fun buildBleIotMgr(
            bleDeviceId: String?,
            serviceUuid: UUID,
            characteristicUuid: UUID,
            bleHeartMessage: HeartGMessage? = null,
            timeout: Long = 60 * 1000L,
            bleConnectNow: Boolean = false,
            isSendPT: Boolean = true,
            isOnlyControl: Boolean = true,
            bleRetryCount: Int = 3,
            bleScanFirst: Boolean = true,
            topic: String?,
            sku: String?,
            deviceId: String,
            bleHeartEnabled: Boolean,
            IOTtimeout: Long = 10 * 1000L,
        ): ClientUnionMgr {
            // The BLE proxy is always built here, with retry count, timeout (default 60 000 ms)
            // and scan-first taken from the parameters. The heartbeat message and its enabled flag
            // are passed through as given.
            val bleClientProxy = BleClientProxy.Builder(
                serviceUuid, characteristicUuid, bleDeviceId
            ).withHeartMessage(bleHeartMessage).withConnSettings(
                BleConnSettings.Builder()
                    .withRetryCount(bleRetryCount)
                    .withTimeoutMillis(timeout)
                    .withScanFirst(bleScanFirst)
                    .build()
            ).withHeartEnabled(bleHeartEnabled)
                .build()
            // 仅在 IoT 参数齐全时创建 IoT 通道
            var iotClientProxy: IotClientProxy? = null
            // The IoT channel needs topic, sku and deviceId all non-empty. With topic = "" this
            // branch is skipped, iotClientProxy stays null and the manager gets only BLE.
            if (!topic.isNullOrEmpty() && !sku.isNullOrEmpty() && deviceId.isNotEmpty()) {
                // isSendPT sets withPtEnabled, isOnlyControl sets withStatusEnabled, and
                // IOTtimeout (default 10 000 ms) sets the PT timeout.
                val iotSettings =
                    IotSettings.Builder().withPtEnabled(isSendPT)
                        .withStatusEnabled(isOnlyControl)
                        .withPtTimeout(IOTtimeout)
                        .build()
                iotClientProxy = IotClientProxy
                    .Builder(topic, deviceId, sku)
                    .withSettings(iotSettings)
                    .build()
            }
            // bleConnectNow is handed to init unchanged; the default is false.
            return ClientUnionMgr().init(bleClientProxy, iotClientProxy, bleConnectNow)
        }

        /**
         * This is a BLE-only builder whose defaults are 1 retry and no scan first. isSupportMtuCmd
         * is accepted but is not passed on to the proxy or to the settings.
         */
        fun buildBleMgr(
            bleAddress: String,
            serviceUuid: UUID,
            characteristicUuid: UUID,
            bleHeartMessage: HeartGMessage? = null,
            timeout: Long = 60 * 1000L,
            bleConnectNow: Boolean = false,
            bleRetryCount: Int = 1,
            bleScanFirst: Boolean = false,
            isSupportMtuCmd: Boolean,
        ): ClientUnionMgr {
            val bleClientProxy = BleClientProxy.Builder(
                serviceUuid, characteristicUuid, bleAddress
            ).withHeartMessage(bleHeartMessage).withConnSettings(
                BleConnSettings.Builder()
                    .withRetryCount(bleRetryCount)
                    .withTimeoutMillis(timeout)
                    .withScanFirst(bleScanFirst)
                    .build()
            ).build()
            return ClientUnionMgr().init(bleClientProxy, null, bleConnectNow)
        }

        /**
         * This Java-facing overload leaves out the connection parameters and fixes them at 3
         * retries, scan first and no immediate connect.
         */
        @JvmStatic
        fun buildBleMgr(
            bleAddress: String,
            serviceUuid: UUID,
            characteristicUuid: UUID,
            isSupportMtuCmd: Boolean,
            bleHeartMessage: HeartGMessage? = null,
            timeout: Long = 60 * 1000L
        ): ClientUnionMgr {
            return buildBleMgr(
                bleAddress = bleAddress,
                serviceUuid = serviceUuid,
                characteristicUuid = characteristicUuid,
                bleHeartMessage = bleHeartMessage,
                timeout = timeout,
                bleConnectNow = false,
                bleRetryCount = 3,
                bleScanFirst = true,
                isSupportMtuCmd = isSupportMtuCmd,
            )
        }

        /**
         * This variant uses 4 retries and always scans first.
         */
        fun buildBleMgrWithListener(
            serviceUuid: UUID,
            characteristicUuid: UUID,
            bleAddress: String,
            timeout: Long,
            bleConnectNow: Boolean,
            isUseCurrentApi: Boolean,
            listener4BleConnect: (ConnectStatus) -> Unit
        ): ClientUnionMgr {
            val bleMgr = buildBleMgr(
                bleAddress = bleAddress,
                serviceUuid = serviceUuid,
                characteristicUuid = characteristicUuid,
                timeout = timeout,
                bleConnectNow = bleConnectNow,
                bleRetryCount = 4,
                bleScanFirst = true,
                isSupportMtuCmd = isUseCurrentApi,
            )
            // The listener is assigned only after init has run on the manager returned by
            // buildBleMgr, so any status change raised inside init does not reach it.
            bleMgr.statusCallback = listener4BleConnect
            return bleMgr
        }

        @JvmStatic
        fun buildIotMgr(
            topic: String,
            sku: String,
            deviceId: String,
            isOnlyControl: Boolean = true,
            timeout: Long = 10 * 1000L,
        ): ClientUnionMgr {
            // Only the status flag and PT timeout are set here; withPtEnabled is not called.
            val iotSettings = IotSettings
                .Builder()
                .withStatusEnabled(isOnlyControl)
                .withPtTimeout(timeout)
                .build()
            val iotClientProxy = IotClientProxy
                .Builder(topic, deviceId, sku)
                .withSettings(iotSettings)
                .build()
            // The manager gets an IoT channel only, with no BLE proxy and immediate connect off.
            return ClientUnionMgr().init(null, iotClientProxy, false)
        }
    }
}
