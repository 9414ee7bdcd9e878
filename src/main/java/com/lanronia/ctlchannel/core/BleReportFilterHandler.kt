/*
 * Accepts or rejects incoming BLE reports. The characteristic UUID is checked first, then the
 * service UUID, then a byte prefix. Each criterion left null is skipped, so a handler built with
 * no arguments accepts everything.
 */
package com.lanronia.ctlchannel.core

import java.util.UUID

class BleReportFilterHandler(
    val serviceUuid: UUID? = null,
    val characteristicUuid: UUID? = null,
    val prefix: ByteArray? = null
) : IFilter {

    override fun accept(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        receiveBytes: ByteArray,
    ): Boolean {

        if (characteristicUuid != null) {
            if (characteristicUuid != characteristicUUID) {
                return false
            }
        }
        if (serviceUuid != null) {
            if (serviceUuid != serviceUUID) {
                return false
            }
        }

        // The prefix is compared byte by byte from index 0. If receiveBytes is shorter, the
        // out-of-range index throws and is caught as a rejection. For example, prefix [0x33, 0x01]
        // against [0x33] returns false. An empty prefix accepts any bytes.
        if (prefix != null) {
            try {
                prefix.forEachIndexed { index, byte ->
                    val b1 = byte
                    if (receiveBytes[index] != b1) {
                        return false
                    }
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }

        return true
    }
}
