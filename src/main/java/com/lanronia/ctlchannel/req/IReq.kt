package com.lanronia.ctlchannel.req

import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import java.util.UUID

/**
 * A request the control channel sends: its bytes for BLE, its command for IoT, and how a reply is
 * matched to it.
 */
interface IReq {
    /** Channels a request may go out on. */
    enum class SendType { BOTH, ONLYBLE, ONLYIOT }

    val iotReqType: String
    val mutiSendBytes: List<ByteArray>
    val sendBytes: ByteArray
    val sendType: SendType

    fun trans2Iot(): AbsCmd
    fun checkMsgSame4Ble(serviceUUID: UUID, characteristicUUID: UUID, receiveBytes: ByteArray): Boolean
    fun checkMsgSame4Iot(cmd: String, receiveBytes: ByteArray): Boolean
    fun checkSameHeadBytesBle(): ByteArray
    fun checkSameHeadBytesIot(): ByteArray
}
