/*
 * Pins the shared byte, BLE frame, colour, JSON, MD5 and time helpers to exact outputs for fixed
 * inputs, edge cases included: short arrays, empty input, out-of-range channels, malformed JSON,
 * directories and blank paths. Only time() touches process-wide state, the default zone and
 * locale, and it restores both.
 */
package com.lanronia.pad.base.utils

import android.graphics.Color
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.ByteUtils
import com.lanronia.pad.base.utils.utils.ColorUtils
import com.lanronia.pad.base.utils.utils.Md5Utils
import com.lanronia.pad.base.utils.utils.TimeUtils
import java.io.File
import java.nio.file.Files
import java.util.TimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies android.graphics.Color, which the colour helpers and these assertions call.
 */
@RunWith(RobolectricTestRunner::class)
class UtilityRulesTest {
    @Test
    fun bytesAndHex() {
        // Big-endian: 1 * 256 + 2 = 258, while an array of fewer than four bytes yields 0.
        assertEquals(258, ByteUtils.byteArrayToInt(byteArrayOf(0, 0, 1, 2)))
        assertEquals(0, ByteUtils.byteArrayToInt(byteArrayOf(1, 2)))
        // Written high byte first but read back low byte first, so 0x12, 0x34 becomes 0x3412; a
        // single byte from the offset gives 0.
        assertArrayEquals(byteArrayOf(0x12, 0x34), ByteUtils.getHighLowBytes(0x1234))
        assertEquals(0x3412, ByteUtils.getLowHighCount(byteArrayOf(0x12, 0x34), 0))
        assertEquals(0, ByteUtils.getHighLowCount(byteArrayOf(0x12), 0))
        // 300 is 0x012C: the low byte 0x2C (44) comes first, and the first argument sets how many
        // bytes are kept.
        assertArrayEquals(byteArrayOf(44), ByteUtils.getLength(1, 300))
        assertArrayEquals(byteArrayOf(44, 1), ByteUtils.getLength(2, 300))
        // Lower-case hex with -1 as ff; an empty array gives null, not an empty string.
        assertEquals("0a ff", ByteUtils.bytesTo16String(byteArrayOf(0x0A, -1)).chunked(2).joinToString(" "))
        assertNull(ByteUtils.bytesTo16String(ByteArray(0)))
        assertTrue(ByteUtils.isValidMultipleData(40, 3))
        assertFalse(ByteUtils.isValidMultipleData(40, 2))
        // a BLE frame: 20 bytes, byte 19 the XOR of the 19 before it
        val frame = BleUtils.buildCommand(0x33, 0x01, byteArrayOf(0x01))
        // The payload is zero-padded to 17 bytes, so the checksum reduces to 0x33 xor 0x01 xor
        // 0x01 = 0x33.
        assertEquals(20, frame.size)
        assertEquals(0x33 xor 0x01 xor 0x01, frame[19].toInt())
        assertArrayEquals(byteArrayOf(0x01) + ByteArray(16), BleUtils.extractPayload(frame))
    }

    @Test
    fun colours() {
        // Channels clamp to 0..255, so 300 becomes 255 and -5 becomes 0; the byte form reads bytes
        // unsigned, so -56 is 200.
        assertEquals(Color.rgb(255, 0, 0), ColorUtils.toColor(300, -5, 0))
        assertEquals(Color.rgb(200, 1, 2), ColorUtils.toColor(byteArrayOf(-56, 1, 2)))
        assertTrue(ColorUtils.isNoColor(ColorUtils.toNoColor()))
        assertTrue(ColorUtils.isNearWhiteColor(Color.rgb(230, 225, 221)))
        assertFalse(ColorUtils.isNearWhiteColor(Color.rgb(230, 200, 221)))
        val warm = Color.parseColor("#ffffae54")
        assertArrayEquals(intArrayOf(1, 2700), ColorUtils.parseColorTemKelvin(warm))
        // Blue is off the temperature scale, giving flag 0 and -1, and getColorTemKelvin then
        // falls back to its second argument, 2000.
        assertArrayEquals(intArrayOf(0, -1), ColorUtils.parseColorTemKelvin(Color.BLUE))
        assertEquals(2000, ColorUtils.getColorTemKelvin(Color.BLUE, 2000, 6500))
        assertEquals(0x00FFFEFA, ColorUtils.temKelvinToRgb(6500))
    }

    data class Reading(val temp: Int?, val hum: Double?, val name: String?)

    @Test
    fun lenientJson() {
        /**
         * Parsing is lenient per field: "21" fills an Int, an empty string becomes 0.0, and an
         * object in a String field keeps its JSON text.
         */
        val r = JsonUtils.parse("""{"temp":"21","hum":"","name":{"a":1}}""", Reading::class.java)!!
        assertEquals(21, r.temp)
        assertEquals(0.0, r.hum!!, 0.0)
        assertEquals("""{"a":1}""", r.name)
        /**
         * Malformed input gives null or an empty list instead of throwing; toJson writes null
         * fields too.
         */
        assertNull(JsonUtils.parse("{bad", Reading::class.java))
        assertEquals(listOf(1, 2), JsonUtils.parseArray("[1,2]", Int::class.javaObjectType))
        assertTrue(JsonUtils.parseArray("oops", Int::class.javaObjectType).isEmpty())
        assertEquals("""{"temp":null,"hum":1.5,"name":"x"}""", JsonUtils.toJson(Reading(null, 1.5, "x")))
    }

    @Test
    fun md5() {
        val abc = "900150983cd24fb0d6963f7d28e17f72"
        assertEquals(abc, Md5Utils.bytesMd5("abc".toByteArray()))
        val file = File(Files.createTempDirectory("md5").toFile(), "f").apply { writeText("abc") }
        assertEquals(abc, Md5Utils.fileMd5(file))
        // A directory or an empty path hashes to an empty string.
        assertEquals("", Md5Utils.fileMd5(file.parentFile))
        assertEquals("", Md5Utils.pathMd5(""))
    }

    @Test
    fun time() {
        // Rounds half up: 1499 gives 1 and 1500 gives 2.
        assertEquals(1, TimeUtils.toSeconds(1499))
        assertEquals(2, TimeUtils.toSeconds(1500))
        val zone = TimeZone.getDefault()
        val locale = java.util.Locale.getDefault()
        // The output depends on the default zone and locale, so both are fixed here and restored
        // in finally for later tests in the same JVM; true gives the 24-hour form, false the
        // 12-hour form with AM/PM, checked as a prefix.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        java.util.Locale.setDefault(java.util.Locale.US)
        try {
            assertEquals("13:05,2024/03/01", TimeUtils.formatTime(1709298300000, true))
            assertTrue(TimeUtils.formatTime(1709298300000, false).startsWith("01:05 PM 2024/03/01"))
        } finally {
            TimeZone.setDefault(zone)
            java.util.Locale.setDefault(locale)
        }
    }
}
