/*
 * Defines a heartbeat message sent only over BLE to the service and characteristic given at
 * construction. The outgoing bytes are built once from a fixed header byte and a command byte. An
 * incoming packet counts as the heartbeat reply when it arrives on the same service and starts
 * with those same two bytes.
 */
package com.lanronia.ctlchannel.heart

import androidx.annotation.Keep
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import java.util.UUID

@Keep//heart
open class HeartGMessage(val sericeUuid: UUID, val characteristicUuid: UUID) :
    GMessage<ByteArray>() {
    /**
     * A getter rather than a stored field, so it already has its value when buildSendBytes is
     * initialised below.
     */
    private val cmdByte: Byte
        get() = 0x1

    init {
        this.customServiceUuid = sericeUuid
        this.customCharacteristicUuid = characteristicUuid
    }

    /**
     * Built once at construction and checkMsgSame4Ble compares against its first two bytes, so
     * replacing it also changes which packets count as replies.
     */
    open var buildSendBytes = BleUtils.buildCmdBytes(
        0xaa.toByte(),
        cmdByte,
        null
    )

    override fun transObj4Ble(
        validBytes: ByteArray,
        properties: Byte,
        status: Byte,
        sourceType: SourceType
    ): ByteArray? {
        return super.transObj4Ble(
            validBytes,
            properties,
            status,
            sourceType
        )
    }

    override fun checkMsgSame4Ble(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        receiveBytes: ByteArray
    ): Boolean {
        // Shorter packets cannot hold both bytes being compared, and indexing them would throw.
        if (receiveBytes.size < 2) return false

        // The characteristic UUID is only logged, not compared, so a matching header on any
        // characteristic of the same service counts.
        val isHeart =
            sericeUuid == serviceUUID &&
                    receiveBytes[0] == buildSendBytes[0] &&
                    receiveBytes[1] == buildSendBytes[1]

        GovLog.warn(
            "GOM-Heart"
        ) { "isHeart $isHeart  serviceUUID:$serviceUUID characteristicUUID:$characteristicUUID" }

        return isHeart
    }

    override fun checkSameHeadBytesBle(): ByteArray {
        return ByteArray(0)
    }

    override val sendBytes: ByteArray
        get() = buildSendBytes

    override val sendType: IReq.SendType
        get() = IReq.SendType.ONLYBLE
}
