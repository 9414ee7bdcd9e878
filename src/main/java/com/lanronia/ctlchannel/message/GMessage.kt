/*
 * Base request message that carries the bytes sent over BLE or an IoT channel and recognises the
 * replies to them. Subclasses supply sendBytes or mutiSendBytes, and trans2Iot wraps them in a
 * converter chosen by isSingleBytes and iotReqType. A reply matches when its leading bytes equal
 * the first two bytes sent, after optional service and characteristic UUID filters. Decoding is
 * handed to the optional parser, taking the BLE or IoT path according to mCurSendType.
 */
package com.lanronia.ctlchannel.message

import com.lanronia.ctlchannel.config.ReqConfig
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.iot.IotMultiSyncConverter
import com.lanronia.ctlchannel.iot.IotPtRealConverter
import com.lanronia.ctlchannel.iot.IotPtUrlConvert
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.req.IReq.SendType
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.resp.IParser
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import java.util.UUID

abstract class GMessage<T>(
    var parser: IParser<T>? = null,
) :
    IReq, IParser<T> {
    var callback: ((ApiResponse<Any>) -> Unit)? = null
    var mIotRead = false
    var needIgnorePackResult = false
    var isSingleBytes = true
    var mSendType = SendType.BOTH
    var needCheckCharacteristicUuid = false
    var customCharacteristicUuid: UUID? = null
    var customServiceUuid: UUID? = null
    var mCustomReqConfig: ReqConfig? = null
    var mIotReqType: String = "ptReal"
    /**
     * A first send byte of 0x3a forces multiSync whatever mIotReqType holds; empty sendBytes falls
     * back to mIotReqType.
     */
    override val iotReqType: String
        get() {
            if (sendBytes.isNotEmpty() && sendBytes[0].toInt() == 0x3a) {
                return "multiSync"
            }
            return mIotReqType
        }

    internal var mMutiSendSucIndex = 0
    internal var mCurSendType = SourceType.BLE

    val curSendType: SourceType
        get() = mCurSendType

    override val mutiSendBytes: List<ByteArray>
        get() = emptyList()

    override val sendBytes: ByteArray
        get() = byteArrayOf()

    override val sendType: SendType
        get() = mSendType

    /**
     * Multi-array messages map ptUrl to IotPtUrlConvert and every other type to
     * IotPtRealConverter. Single messages map ptReal, multiSync and ptUrl to their converters and
     * throw for any other type.
     */
    override fun trans2Iot(): AbsCmd {
        val absCmd: AbsCmd
        if (!isSingleBytes) {
            absCmd = if (iotReqType == "ptUrl") {
                IotPtUrlConvert(mutiSendBytes)
            } else {
                IotPtRealConverter(mutiSendBytes)
            }
        } else if (iotReqType == "ptReal") {
            absCmd = IotPtRealConverter(sendBytes)
        } else if (iotReqType == "multiSync") {
            absCmd = IotMultiSyncConverter(sendBytes)
        } else if (iotReqType == "ptUrl") {
            absCmd = IotPtUrlConvert(sendBytes)
        } else {
            throw Exception("自定义实现AbsCmd")
        }
        return absCmd
    }

    override fun checkMsgSame4Ble(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        receiveBytes: ByteArray
    ): Boolean {
        try {
            // The service UUID is compared only when customServiceUuid is set, and the
            // characteristic UUID only when needCheckCharacteristicUuid is true and a custom one
            // is set.
            if (this.customServiceUuid != null && this.customServiceUuid != serviceUUID) {
                return false
            }
            if (needCheckCharacteristicUuid) {
                if (this.customCharacteristicUuid != null && this.customCharacteristicUuid != characteristicUUID) {
                    return false
                }
            }
            val bytes = checkSameHeadBytesBle()
            if (receiveBytes.size < bytes.size) {
                GovLog.debug("GOM-MSG", {"checkBytes size >receiveBytes size"})
                return false
            }
            // Prefix test: head 0xAA 0x01 matches reply 0xAA 0x01 0x05 but not 0xAA 0x02 0x05. An
            // empty head matches every reply, and any exception yields false.
            var index = 0
            for (b in bytes) {
                if (receiveBytes[index] != b) {
                    return false
                }
                index++
            }
            return true
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Same prefix test as the BLE check, without UUID filters; cmd is not consulted.
     */
    override fun checkMsgSame4Iot(cmd: String, receiveBytes: ByteArray): Boolean {
        try {
            val bytes = checkSameHeadBytesIot()
            if (receiveBytes.size < bytes.size) {
                return false
            }
            var index = 0
            for (b in bytes) {
                if (receiveBytes[index] != b) {
                    return false
                }
                index++
            }
            return true
        } catch (e: java.lang.Exception) {

        }
        return false
    }

    override fun checkSameHeadBytesBle(): ByteArray {
        // Non-empty sendBytes must hold at least two bytes, because the head is always its first
        // two.
        if (sendBytes.isEmpty()) {
            return byteArrayOf()
        }
        var bytes: ByteArray = byteArrayOf()
        bytes += sendBytes[0]
        bytes += sendBytes[1]
        return bytes
    }

    override fun checkSameHeadBytesIot(): ByteArray {
        return checkSameHeadBytesBle()
    }

    ///打印日志辅助方法
    fun cmdSeqLog(): String {
        if (mCurSendType == SourceType.BLE) {
            return "ble check head bytes:" + BleUtils.formatBytes(checkSameHeadBytesBle())
        }
        return "iot check head bytes:" + BleUtils.formatBytes(checkSameHeadBytesIot())

    }

    override fun transObj4Ble(
        validBytes: ByteArray,
        firstByte: Byte,
        secondByte: Byte,
        cmdSrcType: SourceType
    ): T? {
        return parser?.transObj4Ble(validBytes, firstByte, secondByte, cmdSrcType)
    }

    override fun transObj4Iot(
        validBytes: ByteArray,
        firstByte: Byte,
        secondByte: Byte,
        cmdSrcType: SourceType
    ): T? {
        return parser?.transObj4Iot(validBytes, firstByte, secondByte, cmdSrcType)
    }

    /**
     * Uses the channel recorded in mCurSendType, so it must be set before decoding; returns null
     * when no parser is set.
     */
    fun transObject(
        validBytes: ByteArray,
        firstByte: Byte,
        secondByte: Byte,
        cmdSrcType: SourceType
    ): T? {
        if (mCurSendType == SourceType.BLE) {
            return transObj4Ble(validBytes, firstByte, secondByte, cmdSrcType)
        }
        return transObj4Iot(validBytes, firstByte, secondByte, cmdSrcType)
    }

    /**
     * Returns false when byte 2 or byte 3 equals 1, so value needs at least four bytes. Subclasses
     * may override this test.
     */
    open fun writeSucCheck(value: ByteArray): Boolean {
        if(value[2].toInt()==1 || value[3].toInt()==1){
            return false
        }
        return true
    }
}
