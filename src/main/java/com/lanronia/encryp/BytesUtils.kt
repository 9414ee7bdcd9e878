package com.lanronia.encryp

object BytesUtils {
    /** Lowercase hex, two digits a byte, e.g. 0xE7 0x01 gives "e701"; null gives "". */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String = bytes?.joinToString("") { "%02x".format(it) } ?: ""

    @JvmStatic
    fun toUnsignedInt(b: Byte): Int = b.toInt() and 0xFF
}
