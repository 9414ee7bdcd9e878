/*
 * Describes one BLE write: target device, service and characteristic UUIDs, byte packets to send,
 * and a send outcome that stays true once true.
 */
package com.lanronia.ctlchannel.mutily.model

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class BleSendItem(
    var bleAddress: String?,
    val bleName: String?,
    val sku: String,
    val device: String,
    val serviceUuid: UUID,
    val characteristicUuid: UUID,
    val iotRuleKey: String,
    val feastId: Int?,
    val itemName: String?,
    val bytes2Send: List<ByteArray>,
    val needReqSize: Boolean

) {
    private var rawFinallyResult = false
    var hasResult = false
    val finallyResult: Boolean
        get() = hasResult && rawFinallyResult

    /**
     * A stored false can be replaced but a stored true cannot, so false then true gives true,
     * while true then false stays true.
     */
    fun callSendResult(finallyResult: Boolean) {
        if (!hasResult || !rawFinallyResult) {
            hasResult = true
            rawFinallyResult = finallyResult
        }
    }

    /**
     * Joins sku and device with an underscore, e.g. "A" and "B" give "A_B".
     */
    val skuKey: String get() {
        return sku + "_" + device
    }

    override fun toString(): String {
        return iotRuleKey
    }
}
