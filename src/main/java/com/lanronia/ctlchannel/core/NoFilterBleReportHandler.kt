/*
 * A report filter that accepts every report unconditionally.
 */
package com.lanronia.ctlchannel.core

import java.util.UUID

class NoFilterBleReportHandler : IFilter {
    override fun accept(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        receiveBytes: ByteArray,
    ): Boolean {
        return true
    }
}
