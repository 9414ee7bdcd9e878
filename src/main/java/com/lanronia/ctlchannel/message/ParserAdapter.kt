/*
 * Default IParser that yields nothing: BLE parsing returns null, and IoT parsing reuses the BLE
 * method, so a subclass overriding transObj4Ble covers both channels.
 */
package com.lanronia.ctlchannel.message

import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.resp.IParser

open class ParserAdapter<T>(var headBytes: List<Byte>? = null) : IParser<T> {
    override fun transObj4Ble(validBytes: ByteArray, alias: Byte, payload: Byte, sourceType: SourceType): T? {
        return null
    }

    override fun transObj4Iot(validBytes: ByteArray, alias: Byte, payload: Byte, sourceType: SourceType): T? {
        return transObj4Ble(validBytes, alias, payload, sourceType)
    }

}
