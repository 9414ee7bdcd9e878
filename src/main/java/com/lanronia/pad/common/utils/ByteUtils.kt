/*
 * Top-level helpers for BLE byte handling. They read one bit of an int, and widen bytes to
 * unsigned values. They assemble a byte array into an Int, big-endian when `isTakeModulu` is true
 * (the default) or little-endian when false. They split such a value into its top bit and the
 * rest, write an Int as two bytes in either order, and parse a colon-separated hex MAC string into
 * bytes, reversed or in order. Multi-byte results are meaningful only up to four bytes, since each
 * byte is shifted into a 32-bit Int.
 */
package com.lanronia.pad.common.utils

import com.lanronia.pad.base.utils.utils.BleUtils

/**
 *@Description ByteUtils  BLE涉及到的数据工具类
 */

fun getByteValueByIndex(byte: Int, index: Int): Int {
    // Indexes 1–7 pick that bit; any other index, including 0, returns bit 0. Example: byte 0x44
    // gives 1 for index 6, 1 for index 2, and 0 for index 3.
    return when (index) {
        1 -> (byte and 0x02) shr 1
        2 -> (byte and 0x04) shr 2
        3 -> (byte and 0x08) shr 3
        4 -> (byte and 0x10) shr 4
        5 -> (byte and 0x20) shr 5
        6 -> (byte and 0x40) shr 6
        7 -> (byte and 0x80) shr 7
        else -> byte and 0x01
    }
}

/**
 * 强转Byte是要考虑byte的负数问题
 */
fun Byte.toUnsignedInt() = this.toInt() and 0xff


/**
 * byte的数值要考虑负数问题
 */
fun bytesToInt(byteArray: ByteArray, isTakeModulu: Boolean = true): MutableList<Int> {
    val length: Int = byteArray.size
    val list: MutableList<Int> = mutableListOf()

    // Example: `[0x80, 0x05]` big-endian gives `value` 0x8005, `point` 0x8000, a first element of
    // 1 and `high` 5, so the result is `[1, 5]`.
    val value = getSignedBytesToInt(byteArray, isTakeModulu)

    //最高位
    val point: Int = (1 shl (length * 8 - 1)) and value

    list.add((point shr (length * 8 - 1)) and 0xff)

    //去掉最高位后的值
    val high: Int = value - point
    list.add(high)
    return list
}

/**
 * byte的数值要考虑负数问题
 */
fun getSignedBytesToInt(byteArray: ByteArray, isTakeModulu: Boolean = true): Int {
    val length: Int = byteArray.size

    var result = 0

    if (isTakeModulu) {
        // 取模：进行一个byteArray的倒转：1,2,3  -> 3,2,1
        for (i in 0 until length) {
            // Big-endian: the last byte is least significant. `[0x01, 0x02]` gives 0x0102 = 258;
            // with `isTakeModulu` false the same array gives 0x0201 = 513.
            result += (byteArray[length - 1 - i].toInt() and 0xff) shl (i * 8)
        }
    } else {
        // 不取模：直接 byteArray 到 result
        for (i in 0 until length) {
            result += (byteArray[i].toInt() and 0xff) shl (i * 8)
        }
    }
    return result
}


/**
 * byte的数值要考虑负数问题
 */
fun getUnSignedBytesToInt(byteArray: ByteArray, isTakeModulu: Boolean = true): Int {
    val length: Int = byteArray.size

    var result = 0

    if (isTakeModulu) {
        //取模
        for (i in 0 until length) {
            // Only the low 8 bits of each converted byte are kept before shifting.
            result += (BleUtils.unsignedByteToInt(byteArray[length - 1 - i]) and 0xff) shl (i * 8)
        }
    } else {
        //不取模
        for (i in 0 until length) {
            result += (BleUtils.unsignedByteToInt(byteArray[i]) and 0xff) shl (i * 8)
        }
    }
    return result
}

fun getIntToBytes(value: Int, isTakeModulu: Boolean = true): ByteArray {
    // Only the low 16 bits of `value` are written. 0x1234 gives `[0x12, 0x34]` by default and
    // `[0x34, 0x12]` when `isTakeModulu` is false.
    val byteData = ByteArray(2)
    if (isTakeModulu) {
        byteData[0] = (value shr 8 and 0xFF).toByte()
        byteData[1] = (value and 0xFF).toByte()
    } else {
        byteData[0] = (value and 0xFF).toByte()
        byteData[1] = (value shr 8 and 0xFF).toByte()
    }
    return byteData
}

/**
 * 蓝牙接收的Mac地址拼接成一长串
 */
fun macGetReverseByteArray(mac: String): ByteArray {
    if (mac.isEmpty()) {
        return byteArrayOf()
    }

    //示例 mac = "dc:00:00:07:00:00:00:02"
    val macItems = mac.split(":")
    // Example: "dc:00:00:07:00:00:00:02" yields `[0x02, 0x00, 0x00, 0x00, 0x07, 0x00, 0x00,
    // 0xDC]`. A part that is not hex throws `NumberFormatException`.
    var result = ByteArray(macItems.size)
    macItems.forEachIndexed { index, _ ->
        result[index] = macItems[macItems.size - 1 - index].toInt(16).toByte()
    }
    return result
}


/**
 * 蓝牙接收的Mac地址拼接成一长串
 */
fun macGetByteList(mac: String): List<Byte> {
        val bytes = mutableListOf<Byte>()

        if (mac.isEmpty()){
            return bytes
        }
        //示例 mac = "dc:00:00:07:00:00:00:02"
        val macItems = mac.split(":")
        // Same parsing as `macGetReverseByteArray`, but the parts keep their original order.
        macItems.forEachIndexed { index, s ->
            val result = s.toInt(16).toByte()
            bytes.add(result)
        }
    return bytes
}
