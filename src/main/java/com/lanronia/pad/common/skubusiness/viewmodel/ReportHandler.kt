/*
 * Parses device report packets that arrive over BLE and IoT by picking a parser from the
 * repository, keyed on the packet's first two header bytes. registerHandler starts one collector
 * per channel in the view model's scope, feeding parseBleReportBytes and parseIotReportBytes.
 * Heartbeat responses go through parserHeartBeat on an IO coroutine instead. All paths share the
 * view model's repo.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.ble.BgcMsg
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.repo.BaseSkuRepo
import kotlinx.coroutines.Dispatchers
import java.util.UUID

class ReportHandler(val baseSkuSingleVm: BaseSkuSharedViewModel<*, *>) {
    val logTag = "SDetail-ReportHandler"

    private val skuRepo: BaseSkuRepo = baseSkuSingleVm.repo

    private val clientUnionMgr: ClientUnionMgr = baseSkuSingleVm.clientUnionMgr

    suspend fun parseBleReportBytes(bgcMsg: BgcMsg) {
        // only packets starting with 0xAA, 0xEE or 0x3A are parsed
        if (bgcMsg.value[0] != 0xAA.toByte() && bgcMsg.value[0] != 0xEE.toByte() && bgcMsg.value[0] != 0x3A.toByte()) {
            return
        }
        // A packet starting 0xEE 0xAA re-initialises the view model and never reaches a parser.
        if (bgcMsg.value[0] == 0xEE.toByte() && bgcMsg.value[1] == 0xAA.toByte()) {
            //初始化设备包
            baseSkuSingleVm.init()
            return
        }
        GovLog.error(logTag) {
            "---------解析蓝牙上报消息 hasBleConnected:${baseSkuSingleVm.isLoading} " +
                    "hasIotConnected:${baseSkuSingleVm.isConnected} ${BleUtils.bytesToString(bgcMsg.value)}---------"
        }
        // These two header bytes are the parser lookup key and are also passed to the parser
        // separately from the extracted payload.
        val headerBytes1 = listOf(
            bgcMsg.value[0],
            bgcMsg.value[1],
        )
        val parser = skuRepo.loadParser(headerBytes1,bgcMsg.serviceUUID, ChannelType.BLE, null)
        // A null parser means none is registered for this header, so the packet is dropped without
        // logging.
        parser?.transObj4Ble(BleUtils.extractPayload(bgcMsg.value),bgcMsg.value[0],bgcMsg.value[1], SourceType.BLE)
    }

    suspend fun parseIotReportBytes(ptBytes: ByteArray) {
        GovLog.verbose(logTag) {
            "takeIotReportFlow ${baseSkuSingleVm.isLoading} :${BleUtils.bytesToString(ptBytes)}"
        }
        // IoT reports are dropped while the view model is loading, but the BLE path has no such
        // check.
        if (baseSkuSingleVm.isLoading) {
            return
        }
        if (ptBytes[0] != 0xAA.toByte() && ptBytes[0] != 0xEE.toByte() && ptBytes[0] != 0x3A.toByte()) {
            return
        }
        GovLog.error(logTag) {
            "---------解析iot上报消息 hasIotConnected:${baseSkuSingleVm.isConnected} ${BleUtils.bytesToString(ptBytes)}---------"
        }
        val headerBytes1 = listOf(
            ptBytes[0],
            ptBytes[1],
        )
        val parser = skuRepo.loadParser(headerBytes1, null, ChannelType.IOT, null)
        parser?.transObj4Iot(BleUtils.extractPayload(ptBytes),ptBytes[0],ptBytes[1], SourceType.IOT)
    }

    fun parserHeartBeat(
        checkHeaderBytes: List<Byte>, apiResponse: ApiResponse<Any>,serviceUuid: UUID
    ) {
        if (apiResponse.isSuccess()) {
            globalLaunch(Dispatchers.IO) {
                val bytes = apiResponse.data as ByteArray
                // Only 20-byte responses are parsed; any other size is ignored.
                if (bytes.size != 20) return@globalLaunch
                val packet20Bytes = BleUtils.extractPayload(bytes)
                // The caller's checkHeaderBytes, not bytes[0] and bytes[1], select the parser
                // here.
                val parser = skuRepo.loadParser(checkHeaderBytes,serviceUuid, fromSku = "heartBeat")
                parser?.transObj4Ble(packet20Bytes,bytes[0],bytes[1],SourceType.BLE)
            }
        }
    }

    /**
     * Each collect suspends until its flow ends, so each channel needs its own launch for both to
     * run at once.
     */
    suspend fun registerHandler() {
        baseSkuSingleVm.scopeLaunch {
            // If the manager returns no flow, no BLE collector is started.
            clientUnionMgr.takeBleReportFlow()
                ?.collect { msg ->
                    parseBleReportBytes(msg)
                }
        }

        baseSkuSingleVm.scopeLaunch {
            clientUnionMgr.takeIotReportFlow()
                ?.collect { bytes ->
                    parseIotReportBytes(bytes)
                }
        }
    }
}
