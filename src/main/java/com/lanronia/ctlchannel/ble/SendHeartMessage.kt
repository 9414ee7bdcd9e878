package com.lanronia.ctlchannel.ble

import com.lanronia.ctlchannel.heart.HeartGMessage

/**
 * Writes a heartbeat message's bytes through the virtual client to the service and characteristic
 * UUIDs that the message carries.
 */
internal suspend fun BleClientProxy.sendHeartMessage(
    heartMsg: HeartGMessage
) {
    virtualClient.writeCharacteristicByUuid(
        heartMsg.sericeUuid,
        heartMsg.characteristicUuid,
        heartMsg.sendBytes
    )
}
