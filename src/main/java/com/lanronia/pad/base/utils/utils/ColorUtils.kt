/*
 * Converts between packed Android color ints, RGB channel arrays and byte triples, and relates
 * colors to color temperatures in kelvin. A HashMap from listed colors to kelvin values, built on
 * first use, runs from 1800 to 9000 in steps of 100 with two entries per step. It is the single
 * source for the table lookups. getColorTemsInRange filters it into the cached
 * colorTemperatureArray, which isColorTem and parseColorTemKelvin use. findColorTemInRange
 * searches the table by kelvin and getColorTemKelvin searches it by color. temKelvinToRgb computes
 * a color from kelvin by formula instead of the table. The other predicates classify colors as
 * near-white, a narrow blue HSV band, or no color.
 */
package com.lanronia.pad.base.utils.utils

import android.graphics.Color
import androidx.annotation.Size
import kotlin.math.ln
import kotlin.math.pow

class ColorUtils {
    companion object {
        /**
         * These bounds build colorTemperatureArray and are used by parseColorTemKelvin. The table
         * also holds 1800 and 1900 entries, which therefore never count for isColorTem.
         */
        const val MIN_KELVIN = 2000
        const val MAX_KELVIN = 9000

        const val DEFAULT_MIN_KELVIN = MIN_KELVIN
        const val DEFAULT_MAX_KELVIN = MAX_KELVIN
        /**
         * Exact colors, all with full alpha, that isNearWhiteColor accepts before its per-channel
         * threshold test; built once on first use.
         */
        private val nearWhiteColors: MutableList<Int> by lazy {
            val colors = mutableListOf<Int>()
            colors.add(0xFFF7FFF7.toInt())
            colors.add(0xFFFFFFFF.toInt())
            colors.add(0xFFFDFFFC.toInt())
            colors.add(0xFFFFFFEA.toInt())
            colors.add(0xFFFCFCFC.toInt())
            colors.add(0xFFFFFAE3.toInt())
            colors
        }

        /**
         * Public and reassignable, so any caller can replace the whole array; the last entry
         * equals toNoColor().
         */
        var presetColors: Array<Int> = arrayOf(
            Color.rgb(255, 0, 0),       // red
            Color.rgb(255, 127, 0),     // orange
            Color.rgb(255, 255, 0),     // yellow
            Color.rgb(0, 255, 0),       // green
            Color.rgb(0, 0, 255),       // blue
            Color.rgb(0, 255, 255),     // Indigo blue
            Color.rgb(139, 0, 255),      // Purple
            Color.rgb(255, 255, 255),    // White
            Color.rgb(1, 1, 1)  // no color & no white
        )
        /**
         * Built once on first access. When the same color is put twice, the HashMap keeps the
         * later kelvin, so that color resolves to the higher of its two values. Most kelvin steps
         * have two keys, so a reverse lookup by kelvin may match more than one color.
         */
        private val colorTemperatureMap: HashMap<Int, Int> by lazy {
            val map = HashMap<Int, Int>()
            map[Color.parseColor("#ffff8200")] = 1800
            map[Color.parseColor("#ffff7e00")] = 1800
            map[Color.parseColor("#ffff8700")] = 1900
            map[Color.parseColor("#ffff8300")] = 1900
            map[Color.parseColor("#ffff8d0b")] = 2000
            map[Color.parseColor("#ffff8912")] = 2000
            map[Color.parseColor("#ffff921d")] = 2100
            map[Color.parseColor("#ffff8e21")] = 2100
            map[Color.parseColor("#ffff9829")] = 2200
            map[Color.parseColor("#ffff932c")] = 2200
            map[Color.parseColor("#ffff9d33")] = 2300
            map[Color.parseColor("#ffff9836")] = 2300
            map[Color.parseColor("#ffffa23c")] = 2400
            map[Color.parseColor("#ffff9d3f")] = 2400
            map[Color.parseColor("#ffffa645")] = 2500
            map[Color.parseColor("#ffffa148")] = 2500
            map[Color.parseColor("#ffffaa4d")] = 2600
            map[Color.parseColor("#ffffa54f")] = 2600
            map[Color.parseColor("#ffffae54")] = 2700
            map[Color.parseColor("#ffffa957")] = 2700
            map[Color.parseColor("#ffffb25b")] = 2800
            map[Color.parseColor("#ffffad5e")] = 2800
            map[Color.parseColor("#ffffb662")] = 2900
            map[Color.parseColor("#ffffb165")] = 2900
            map[Color.parseColor("#ffffb969")] = 3000
            map[Color.parseColor("#ffffb46b")] = 3000
            map[Color.parseColor("#ffffbd6f")] = 3100
            map[Color.parseColor("#ffffb872")] = 3100
            map[Color.parseColor("#ffffc076")] = 3200
            map[Color.parseColor("#ffffbb78")] = 3200
            map[Color.parseColor("#ffffc37c")] = 3300
            map[Color.parseColor("#ffffbe7e")] = 3300
            map[Color.parseColor("#ffffc682")] = 3400
            map[Color.parseColor("#ffffc184")] = 3400
            map[Color.parseColor("#ffffc987")] = 3500
            map[Color.parseColor("#ffffc489")] = 3500
            map[Color.parseColor("#ffffcb8d")] = 3600
            map[Color.parseColor("#ffffc78f")] = 3600
            map[Color.parseColor("#ffffce92")] = 3700
            map[Color.parseColor("#ffffc994")] = 3700
            map[Color.parseColor("#ffffd097")] = 3800
            map[Color.parseColor("#ffffcc99")] = 3800
            map[Color.parseColor("#ffffd39c")] = 3900
            map[Color.parseColor("#ffffce9f")] = 3900
            map[Color.parseColor("#ffffd5a1")] = 4000
            map[Color.parseColor("#ffffd1a3")] = 4000
            map[Color.parseColor("#ffffd7a6")] = 4100
            map[Color.parseColor("#ffffd3a8")] = 4100
            map[Color.parseColor("#ffffd9ab")] = 4200
            map[Color.parseColor("#ffffd5ad")] = 4200
            map[Color.parseColor("#ffffdbaf")] = 4300
            map[Color.parseColor("#ffffd7b1")] = 4300
            map[Color.parseColor("#ffffddb4")] = 4400
            map[Color.parseColor("#ffffd9b6")] = 4400
            map[Color.parseColor("#ffffdfb8")] = 4500
            map[Color.parseColor("#ffffdbba")] = 4500
            map[Color.parseColor("#ffffe1bc")] = 4600
            map[Color.parseColor("#ffffddbe")] = 4600
            map[Color.parseColor("#ffffe2c0")] = 4700
            map[Color.parseColor("#ffffdfc2")] = 4700
            map[Color.parseColor("#ffffe4c4")] = 4800
            map[Color.parseColor("#ffffe1c6")] = 4800
            map[Color.parseColor("#ffffe5c8")] = 4900
            map[Color.parseColor("#ffffe3ca")] = 4900
            map[Color.parseColor("#ffffe7cc")] = 5000
            map[Color.parseColor("#ffffe4ce")] = 5000
            map[Color.parseColor("#ffffe8d0")] = 5100
            map[Color.parseColor("#ffffe6d2")] = 5100
            map[Color.parseColor("#ffffead3")] = 5200
            map[Color.parseColor("#ffffe8d5")] = 5200
            map[Color.parseColor("#ffffebd7")] = 5300
            map[Color.parseColor("#ffffe9d9")] = 5300
            map[Color.parseColor("#ffffedda")] = 5400
            map[Color.parseColor("#ffffebdc")] = 5400
            map[Color.parseColor("#ffffeede")] = 5500
            map[Color.parseColor("#ffffece0")] = 5500
            map[Color.parseColor("#ffffefe1")] = 5600
            map[Color.parseColor("#ffffeee3")] = 5600
            map[Color.parseColor("#fffff0e4")] = 5700
            map[Color.parseColor("#ffffefe6")] = 5700
            map[Color.parseColor("#fffff1e7")] = 5800
            map[Color.parseColor("#fffff0e9")] = 5800
            map[Color.parseColor("#fffff3ea")] = 5900
            map[Color.parseColor("#fffff2ec")] = 5900
            map[Color.parseColor("#fffff4ed")] = 6000
            map[Color.parseColor("#fffff3ef")] = 6000
            map[Color.parseColor("#fffff5f0")] = 6100
            map[Color.parseColor("#fffff4f2")] = 6100
            map[Color.parseColor("#fffff6f3")] = 6200
            map[Color.parseColor("#fffff5f5")] = 6200
            map[Color.parseColor("#fffff7f7")] = 6300
            map[Color.parseColor("#fffff6f8")] = 6300
            map[Color.parseColor("#fffff8f8")] = 6400
            map[Color.parseColor("#fffff8fb")] = 6400
            map[Color.parseColor("#fffff9fb")] = 6500
            map[Color.parseColor("#fffff9fd")] = 6500
            map[Color.parseColor("#fffff9fd")] = 6600
            map[Color.parseColor("#fffef9ff")] = 6600
            map[Color.parseColor("#fffefaff")] = 6700
            map[Color.parseColor("#fffcf7ff")] = 6700
            map[Color.parseColor("#fffcf8ff")] = 6800
            map[Color.parseColor("#fff9f6ff")] = 6800
            map[Color.parseColor("#fffaf7ff")] = 6900
            map[Color.parseColor("#fff7f5ff")] = 6900
            map[Color.parseColor("#fff7f5ff")] = 7000
            map[Color.parseColor("#fff5f3ff")] = 7000
            map[Color.parseColor("#fff5f4ff")] = 7100
            map[Color.parseColor("#fff3f2ff")] = 7100
            map[Color.parseColor("#fff3f3ff")] = 7200
            map[Color.parseColor("#fff0f1ff")] = 7200
            map[Color.parseColor("#fff1f1ff")] = 7300
            map[Color.parseColor("#ffeff0ff")] = 7300
            map[Color.parseColor("#ffeff0ff")] = 7400
            map[Color.parseColor("#ffedefff")] = 7400
            map[Color.parseColor("#ffeeefff")] = 7500
            map[Color.parseColor("#ffebeeff")] = 7500
            map[Color.parseColor("#ffeceeff")] = 7600
            map[Color.parseColor("#ffe9edff")] = 7600
            map[Color.parseColor("#ffeaedff")] = 7700
            map[Color.parseColor("#ffe7ecff")] = 7700
            map[Color.parseColor("#ffe9ecff")] = 7800
            map[Color.parseColor("#ffe6ebff")] = 7800
            map[Color.parseColor("#ffe7eaff")] = 7900
            map[Color.parseColor("#ffe4eaff")] = 7900
            map[Color.parseColor("#ffe5e9ff")] = 8000
            map[Color.parseColor("#ffe3e9ff")] = 8000
            map[Color.parseColor("#ffe4e9ff")] = 8100
            map[Color.parseColor("#ffe1e8ff")] = 8100
            map[Color.parseColor("#ffe3e8ff")] = 8200
            map[Color.parseColor("#ffe0e7ff")] = 8200
            map[Color.parseColor("#ffe1e7ff")] = 8300
            map[Color.parseColor("#ffdee6ff")] = 8300
            map[Color.parseColor("#ffe0e6ff")] = 8400
            map[Color.parseColor("#ffdde6ff")] = 8400
            map[Color.parseColor("#ffdfe5ff")] = 8500
            map[Color.parseColor("#ffdce5ff")] = 8500
            map[Color.parseColor("#ffdde4ff")] = 8600
            map[Color.parseColor("#ffdae4ff")] = 8600
            map[Color.parseColor("#ffdce3ff")] = 8700
            map[Color.parseColor("#ffd9e3ff")] = 8700
            map[Color.parseColor("#ffdbe2ff")] = 8800
            map[Color.parseColor("#ffd8e3ff")] = 8800
            map[Color.parseColor("#ffdae2ff")] = 8900
            map[Color.parseColor("#ffd7e2ff")] = 8900
            map[Color.parseColor("#ffd9e1ff")] = 9000
            map[Color.parseColor("#ffd6e1ff")] = 9000
            map
        }
        /**
         * Computed once on first use and never refreshed; its order follows HashMap iteration, and
         * only membership is used.
         */
        private val colorTemperatureArray: MutableList<Int> by lazy {
            getColorTemsInRange(MIN_KELVIN, MAX_KELVIN)
        }

        /**
         * Scans every map entry and collects the colors whose kelvin lies in the inclusive range.
         * Each call returns a fresh list in HashMap iteration order, which is empty when minKelvin
         * is greater than maxKelvin.
         */
        fun getColorTemsInRange(minKelvin: Int, maxKelvin: Int): MutableList<Int> {
            val colors = mutableListOf<Int>()
            val set = colorTemperatureMap.entries
            for (entry in set) {
                if (minKelvin <= entry.value && entry.value <= maxKelvin) {
                    colors.add(entry.key)
                }
            }
            return colors
        }

        @JvmStatic
        fun toColor(red: Byte, green: Byte, blue: Byte): Int {
            // Each byte goes through BleUtils.toUnsignedInt before becoming a channel; alpha is
            // fixed at 0xff.
            return Color.argb(0xff, BleUtils.toUnsignedInt(red), BleUtils.toUnsignedInt(green), BleUtils.toUnsignedInt(blue))
        }

        @JvmStatic
        fun toColor(red: Int, green: Int, blue: Int): Int {
            // Each channel is clamped to 0..255 before packing, e.g. (300, -5, 128) yields
            // channels 255, 0, 128 with alpha 0xff.
            return Color.argb(0xff, red.coerceAtMost(255).coerceAtLeast(0), green.coerceAtMost(255).coerceAtLeast(0), blue.coerceAtMost(255).coerceAtLeast(0))
        }

        @JvmStatic
        fun toNoColor(): Int {
            // A 1,1,1 triple rather than black; isNoColor accepts it as well as any channel values
            // of 0 or 1.
            return toColor(1, 1, 1)
        }

        @JvmStatic
        fun toWhite(): Int {
            return toColor(255, 255, 255)
        }

        @JvmStatic
        fun toColor(@Size(3) rgbBytes: ByteArray): Int {
            // Reads only the first three bytes; an array shorter than three throws
            // ArrayIndexOutOfBoundsException.
            return toColor(rgbBytes[0], rgbBytes[1], rgbBytes[2])
        }

        @JvmStatic
        fun toColorIntValue(alpha: Int, red: Int, green: Int, blue: Int): Int {
            // Same clamping as toColor(Int, Int, Int), but alpha is also clamped to 0..255 instead
            // of being fixed at 0xff.
            return Color.argb(alpha.coerceAtMost(255).coerceAtLeast(0), red.coerceAtMost(255).coerceAtLeast(0), green.coerceAtMost(255).coerceAtLeast(0), blue.coerceAtMost(255).coerceAtLeast(0))
        }

        @JvmStatic
        @Size(3)
        fun getRgb(color: Int): IntArray {
            // Alpha is dropped; each entry is 0..255.
            return intArrayOf(
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
            )
        }

        @JvmStatic
        @Size(3)
        fun getRgbBytes(color: Int): ByteArray {
            // toByte keeps the low 8 bits, so channels above 127 become negative, e.g. 200 becomes
            // -56.
            return byteArrayOf(
                    Color.red(color).toByte(),
                    Color.green(color).toByte(),
                    Color.blue(color).toByte()
            )
        }

        fun findColorTem(color: Int): IntArray? {
            // Uses 1800 as the lower bound rather than MIN_KELVIN, so the 1800 and 1900 table
            // entries can be found here.
            return findColorTemInRange(color, 1800, MAX_KELVIN)
        }

        fun findColorTemWithBounds(color: Int, bounds: IntArray?): IntArray? {
            // Bounds are used only when exactly two values are given, read as [min, max]. Null or
            // any other length falls back to 1800..MAX_KELVIN. Despite the nullable return type,
            // both branches return a non-null array.
            return if (bounds != null && bounds.size == 2) {
                findColorTemInRange(color, bounds[0], bounds[1])
            } else {
                findColorTemInRange(color, 1800, MAX_KELVIN)
            }
        }

        // Returns [1, kelvin, mapped color] when the kelvin value has a mapped color, otherwise [0, 0, 0]
        fun findColorTemInRange(color: Int, minKelvin: Int, maxKelvin: Int): IntArray {
            // The argument is a kelvin value despite its name. It must lie within both
            // 1800..MAX_KELVIN and the given range, so a min above max rejects every value.
            if (color < 1800 || color > MAX_KELVIN || color < minKelvin || color > maxKelvin) {
                return intArrayOf(0, 0, 0)
            }
            // containsValue does a full scan, then the loop scans again to find the key. The first
            // matching entry in HashMap iteration order wins, so when a kelvin has two colors,
            // this code does not fix which one is returned. Example: 2000 within 1800..9000 gives
            // [1, 2000, one of its colors], while 2050 has no entry and gives [0, 0, 0].
            if (colorTemperatureMap.containsValue(color)) {
                val set = colorTemperatureMap.entries
                for (entry in set) {
                    if (entry.value == color) {
                        return intArrayOf(1, color, entry.key)
                    }
                }
            }
            return intArrayOf(0, 0, 0)
        }

        @JvmStatic
        fun isColorTem(color: Int): Boolean {
            // True only for keys with kelvin 2000..9000. It is a linear search of the cached list,
            // and alpha must be 0xff to match because every key was parsed from a "#ff" string.
            return colorTemperatureArray.contains(color)
        }

        @JvmStatic
        fun isNearWhiteColor(color: Int): Boolean {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // Rebuilding with alpha 0xff lets a translucent input match the list, whose entries
            // all have full alpha.
            val key = Color.argb(0xff, red, green, blue)
            if (nearWhiteColors.contains(key)) {
                return true
            }
            // Otherwise every channel must be at least 220, e.g. (230, 225, 221) passes but (255,
            // 255, 219) fails.
            return (red >= 220 && green >= 220 && blue >= 220)
        }

        @JvmStatic
        fun isNearLowBlueColor(color: Int): Boolean {
            val hsv = floatArrayOf(0F, 0F, 0F)
            Color.colorToHSV(color, hsv)
            // Hue is truncated to whole degrees, and saturation and value to whole percent, before
            // the range test. For example, hue 196.9 becomes 196 and passes, while 197.0 fails.
            val hue = hsv[0].toInt()
            val saturation = (hsv[1] * 100f).toInt()
            val value = (hsv[2] * 100f).toInt()
            return 194 <= hue && hue <= 196 && 94 <= saturation && saturation <= 100 && 81 <= value && value <= 100
        }

        @JvmStatic
        fun isNoColor(color: Int): Boolean {
            val rgb = getRgb(color)
            // Alpha is ignored; black (0, 0, 0) and toNoColor() both count as no color.
            return rgb[0] <= 1 && rgb[1] <= 1 && rgb[2] <= 1
        }

        @JvmStatic
        fun isColorTem(@Size(3) rgbSet: IntArray): Boolean {
            // Channels are clamped by toColor and given alpha 0xff, then checked against the
            // cached table colors.
            return isColorTem(toColor(rgbSet[0], rgbSet[1], rgbSet[2]))
        }

        @JvmStatic
        fun getColorTemKelvin(color: Int, minKelvin: Int, maxKelvin: Int): Int {
            // A color absent from the table yields minKelvin. A found kelvin is capped at
            // maxKelvin but never raised to minKelvin, so a 1900 entry with minKelvin 2000 returns
            // 1900.
            val kelvin = colorTemperatureMap[color] ?: return minKelvin
            return kelvin.coerceAtMost(maxKelvin)
        }

        // Returns [1, kelvin] for a color temperature color, otherwise [0, -1]
        @JvmStatic
        @Size(2)
        fun parseColorTemKelvin(color: Int): IntArray {
            val result = intArrayOf(0, -1)
            // Membership in colorTemperatureArray limits this to 2000..9000 kelvin, so the cap in
            // getColorTemKelvin never lowers the result here.
            if (colorTemperatureArray.contains(color)) {
                result[0] = 1
                result[1] = getColorTemKelvin(color, MIN_KELVIN, MAX_KELVIN)
            }
            return result
        }

        @JvmStatic
        fun temKelvinToRgb(kv: Int): Int {
            // Input is clamped to 1000..40000 kelvin and then divided by 100. The channels follow
            // piecewise curves split at 66, with a second split at 19 for blue. Example: 6500
            // gives temp 65, red 255, green 99.47*ln 65 - 161.12 ≈ 254.1 → 254, and blue 138.52*ln
            // 55 - 305.04 ≈ 250.0 → 250.
            val temp = (if (kv < 1000) 1000.0 else kv.toDouble()).coerceAtMost(40000.0) / 100F
            // Above 66, red falls as temp rises, e.g. 10000 K gives 329.7*40^-0.1332 ≈ 201.7 →
            // 201. Negatives become 0 and values cap at 255.
            val red = if (temp <= 66) {
                255.0
            } else {
                (329.698727446 * (temp - 60).pow(-0.1332047592)).let { r ->
                    if (r.compareTo(0F) < 0) 0.0 else r.coerceAtMost(255.0)
                }
            }
            val green = if (temp <= 66) {
                (99.4708025861 * ln(temp) - 161.1195681661).let { if (it < 0) 0.0 else it }.coerceAtMost(255.0)
            } else {
                (288.1221695283 * (temp - 60).pow(-0.0755148492)).let { if (it < 0) 0.0 else it }.coerceAtMost(255.0)
            }
            // At exactly 66, blue takes 255 while green still uses the logarithmic branch.
            val blue = if (temp >= 66) {
                255.0
            } else if (temp <= 19) {
                0.0
            } else {
                (138.5177312231 * ln((temp - 10)) - 305.0447927307).let { if (it < 0) 0.0 else it }.coerceAtMost(255.0)
            }
            // toInt truncates each channel, and the mask clears the alpha byte. The result
            // therefore has alpha 0 and never equals a table key or a toColor result, both of
            // which carry alpha 0xff.
            return Color.rgb(red.toInt(), green.toInt(), blue.toInt()) and 0x00ffffff
        }


    }
}
