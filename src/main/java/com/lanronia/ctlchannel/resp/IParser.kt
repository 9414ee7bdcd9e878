package com.lanronia.ctlchannel.resp

import com.lanronia.ctlchannel.core.SourceType

/**
 * Turns the valid bytes of a reply (with its first two bytes given apart) into a result object.
 */
interface IParser<T> {
    fun transObj4Ble(validBytes: ByteArray, firstByte: Byte, secondByte: Byte, sourceType: SourceType): T?
    fun transObj4Iot(validBytes: ByteArray, firstByte: Byte, secondByte: Byte, sourceType: SourceType): T?
}
