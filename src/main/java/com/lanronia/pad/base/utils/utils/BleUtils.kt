package com.lanronia.pad.base.utils.utils

/**
 * BLE frame helpers. A frame is 20 bytes: a head byte, a type byte, 17 payload bytes (zero padded)
 * and, at index 19, the XOR of bytes 0..18.
 */
object BleUtils {
    private const val FRAME_SIZE = 20
    private const val CHECK_INDEX = FRAME_SIZE - 1
    private const val HEADER_SIZE = 2
    private const val PAYLOAD_CAPACITY = CHECK_INDEX - HEADER_SIZE

    /**
     * XOR of the first length bytes; xorChecksum(frame, 19) is a frame's check byte.
     */
    fun xorChecksum(bytes: ByteArray, length: Int): Byte {
        var xor = 0
        for (i in 0 until length) {
            xor = xor xor bytes[i].toInt()
        }
        return xor.toByte()
    }

    /**
     * head, type, payload padded with zeros to 19 bytes, then the check byte. A null payload
     * leaves 17 zeros; a payload over 17 bytes throws IllegalArgumentException.
     */
    fun buildCommand(head: Byte, type: Byte, payload: ByteArray?): ByteArray {
        val size = payload?.size ?: 0
        require(size <= PAYLOAD_CAPACITY) { "payload of $size bytes exceeds $PAYLOAD_CAPACITY" }
        val frame = ByteArray(FRAME_SIZE)
        frame[0] = head
        frame[1] = type
        payload?.copyInto(frame, HEADER_SIZE)
        frame[CHECK_INDEX] = xorChecksum(frame, CHECK_INDEX)
        return frame
    }

    fun buildCmd(head: Byte, type: Byte, payload: ByteArray?): ByteArray = buildCommand(head, type, payload)

    fun buildCmdBytes(head: Byte, type: Byte, payload: ByteArray?): ByteArray = buildCommand(head, type, payload)

    /**
     * The bytes between the two header bytes and the trailing check byte: bytes 2..18 of a
     * 20-byte frame. Three bytes or fewer give an empty array.
     */
    fun extractPayload(frame: ByteArray): ByteArray {
        if (frame.size <= HEADER_SIZE + 1) return ByteArray(0)
        return frame.copyOfRange(HEADER_SIZE, frame.size - 1)
    }

    // The reply paths name the same payload cut differently.
    fun extractData(frame: ByteArray): ByteArray = extractPayload(frame)

    fun extractValidBytes(frame: ByteArray): ByteArray = extractPayload(frame)

    fun convertData(frame: ByteArray): ByteArray = extractPayload(frame)

    fun prepareParseData(frame: ByteArray): ByteArray = extractPayload(frame)

    /**
     * The payload bytes as unsigned values (0..255).
     */
    @JvmStatic
    fun parseValidBleBytes(frame: ByteArray): ShortArray {
        val payload = extractPayload(frame)
        return ShortArray(payload.size) { (payload[it].toInt() and 0xff).toShort() }
    }

    /**
     * Parses hex text ("aa", "0xAA", "AA 01", "aa:01") into byte values. Each value is
     * Byte.toInt(), so 0xAA gives -86, the same form lookups build from received bytes. A
     * character that is not a hex digit, space, comma, colon or "0x" prefix throws
     * NumberFormatException.
     */
    fun parseBleBytes(hex: String): IntArray {
        val digits = hex.split(' ', ',', ':')
            .joinToString("") { it.trim().removePrefix("0x").removePrefix("0X").let { t -> if (t.length % 2 == 1) "0$t" else t } }
        val padded = if (digits.length % 2 == 1) "0$digits" else digits
        return IntArray(padded.length / 2) { padded.substring(it * 2, it * 2 + 2).toInt(16).toByte().toInt() }
    }

    fun mergeBytes(first: ByteArray, second: ByteArray): ByteArray = first + second

    /**
     * The low 16 bits of value, high byte first when highFirst is true, else low byte first.
     */
    fun intToBytes(value: Int, highFirst: Boolean): ByteArray {
        val high = (value shr 8 and 0xff).toByte()
        val low = (value and 0xff).toByte()
        return if (highFirst) byteArrayOf(high, low) else byteArrayOf(low, high)
    }

    /**
     * A length as two bytes, low byte first, like the other length fields of the protocol.
     */
    fun lengthToBytes(length: Int): ByteArray = intToBytes(length, false)

    fun unsignedByteToInt(b: Byte): Int = b.toInt() and 0xff

    fun toUnsignedInt(b: Byte): Int = b.toInt() and 0xff

    /**
     * Upper-case hex pairs, joined by ':' when withColon is true, e.g. "A4:C1:38:00:11:22".
     */
    fun toMacString(bytes: ByteArray, withColon: Boolean): String = hex(bytes, if (withColon) ":" else "")

    /**
     * Version bytes are ASCII text padded with zeros; the text before the first zero byte.
     */
    fun toVersionString(bytes: ByteArray): String {
        val end = bytes.indexOf(0.toByte()).let { if (it < 0) bytes.size else it }
        return String(bytes, 0, end, Charsets.US_ASCII).trim()
    }

    // Log formatting; null prints as "null".
    fun bytesToHex(bytes: ByteArray?): String = hex(bytes, "")

    fun toHexString(bytes: ByteArray?): String = hex(bytes, "")

    fun hexStr(bytes: ByteArray?): String = hex(bytes, "")

    fun bytesToHexString(bytes: ByteArray?): String = hex(bytes, " ")

    fun bytesToString(bytes: ByteArray?): String = hex(bytes, " ")

    fun formatBytes(bytes: ByteArray?): String = hex(bytes, " ")

    private fun hex(bytes: ByteArray?, separator: String): String =
        bytes?.joinToString(separator) { "%02X".format(it.toInt() and 0xff) } ?: "null"
}
