package com.lanronia.encryp.ble

object AESUtils {
    /** "e701" gives 0xE7 0x01; an odd length or a non-hex digit throws. */
    @JvmStatic
    fun parseHexStr2Byte(hexStr: String): ByteArray =
        ByteArray(hexStr.length / 2) { hexStr.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
