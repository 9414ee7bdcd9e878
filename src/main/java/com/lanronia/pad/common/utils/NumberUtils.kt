/*
 * Converts temperature and humidity readings stored as integers scaled by 100 to and from floats,
 * converts between Celsius and Fahrenheit, and rounds or clamps the results for display. Most
 * helpers build on toFloatValueBy100, toIntValueBy100 and getFahValue. getTemValue adds a
 * calibration offset in the scaled domain before any unit change, and the range helpers round its
 * result to whole degrees. Calibration deltas go through deltaFahToCel and deltaCelToFah, which
 * skip the 32-degree shift used for absolute readings. tempUnit and getTempByUnit read the current
 * unit from SettingInfoManager; the other members depend only on their arguments.
 */
package com.lanronia.pad.common.utils

import com.lanronia.pad.common.manager.SettingInfoManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class NumberUtils {
    companion object {
        /**
         * @param faValue 放大100倍的值
         * @param isFah 是否是华氏单位
         * */
        @JvmStatic
        fun getValidTemCali(faValue: Int, isFah: Boolean): Float {
            // Fahrenheit multiplies by 1.8 without adding 32, so the input is treated as a
            // difference. For example, 123 becomes 1.23, then 2.214, then 22.14 tenths, which
            // rounds to 22 and returns 2.2.
            if (faValue == 0) return 0F
            var temValue = faValue / 100f
            if (isFah) {
                temValue *= 1.8f
            }
            //保留1位小数
            return ((temValue * 10).roundToInt() / 10f)
        }

        /**
         * The comparison is order-sensitive, and a null collection equals an empty one. Elements
         * are copied into ArrayLists so that any Collection can be indexed, and the source's
         * iteration order decides each pair.
         */
        fun areStringListsEqual(list1: Collection<String>?, list2: Collection<String>?): Boolean {
            val size1 = list1?.takeIf { it.isNotEmpty() }?.size ?: 0
            val size2 = list2?.takeIf { it.isNotEmpty() }?.size ?: 0

            // 如果两个列表的大小不同，则它们肯定不相等
            if (size1 != size2) {
                return false
            }

            if (size1 == 0) {
                return true
            }

            val duplicate1 = ArrayList<String>()
            list1?.let {
                duplicate1.addAll(it)
            }
            val duplicate2 = ArrayList<String>()
            list2?.let {
                duplicate2.addAll(it)
            }
            for (i in 0 until size1) {
                if (duplicate1[i] != duplicate2[i]) {
                    return false
                }
            }

            // 如果所有元素都按顺序相等，则返回true
            return true
        }

        /**
         * @param value 温度值
         * @param isFah 是否是华氏单位
         * */
        @JvmStatic
        fun getValidTemCali(value: Float, isFah: Boolean): Int {
            // Reverses the Int overload. A Fahrenheit delta is divided by 1.8 and then truncated
            // at scale 100, so 1.0 becomes 0.5556 and then 55.
            return if (isFah) {
                val temOfCel = deltaFahToCel(value)
                toIntValueBy100(temOfCel)
            } else {
                toIntValueBy100(value)
            }
        }

        @JvmStatic
        fun toFloatValueBy100(value: Int): Float {
            return value / 100f
        }

        @JvmStatic
        fun toIntValueBy100(value: Float): Int {
            // toInt truncates toward zero, so 1.239 gives 123 and -1.239 gives -123.
            return (value * 100).toInt()
        }

        @JvmStatic
        fun getValidFloatValue(value: Float): Float {
            // Rounds to two decimals. For example, 45.678 becomes 4567.8, which rounds to 4568 and
            // returns 45.68.
            val v = (value * 100).roundToInt()
            return toFloatValueBy100(v)
        }

        @JvmStatic
        fun getCelValue(value: Float): Float {
            //(F - 32) × 5/9 = C.
            return (value - 32) / 1.8f
        }

        @JvmStatic
        fun getCelValue100(value: Float): Int {
            // Rounds to a whole Celsius degree and returns it times 100. A tenths digit above 5
            // rounds away from zero; a digit of exactly 5 truncates. For example, 100°F is 37.78,
            // the digit 7 is above 5, so 38.28 truncates to 38 and the result is 3800.
            var celV = (value - 32) / 1.8f
            //保留1位小数
            val lastValue = ((celV * 10).toInt()) % 10
            // The sign test uses truncated tenths, so values between -0.1 and 0 take the else
            // branch. There the remainder is negative, which is why its absolute value is used.
            if ((celV * 10).toInt() > 0) {
                if (lastValue > 5) {
                    celV += 0.5f
                }
            } else {
                if (lastValue.absoluteValue > 5) {
                    celV -= 0.5f
                }
            }
            return celV.toInt() * 100
        }

        @JvmStatic
        fun getFahValue(value: Float): Float {
            //C × 9/5 + 32 = F.
            return value * 1.8f + 32
        }

        // 按当前设置的温度单位返回，华氏时由摄氏换算
        fun getTempByUnit(value: Float): Float {
            return if (SettingInfoManager.isFaq()) getFahValue(value) else value
        }

        /**
         * Integer ceiling for a non-negative dividend: 7 and 3 give 2 remainder 1, so the result
         * is 3. A divisor of zero or below returns the dividend unchanged.
         */
        fun ceilDivide(dividend: Int, divisor: Int): Int {
            if (divisor <= 0) {
                return dividend
            }
            val quotient = dividend / divisor
            return if (dividend % divisor == 0) {
                quotient
            } else {
                quotient + 1
            }
        }

        /**
         * 四舍五入到 0.01
         *  返回值范围：0~99.9
         */
        @JvmStatic
        fun getHumValue(faValue: Int, humCaliMap: Int): Float {
            // The calibration is added before conversion. For example, 5523 - 150 = 5373 gives
            // 53.73, which is rounded to two decimals and then clamped.
            return clampToValidHumidity(getValidFloatValue(toFloatValueBy100(faValue + humCaliMap)))
        }

        /**
         * -3 becomes 0, and 100.5 becomes 99.9.
         */
        fun clampToValidHumidity(value: Float) = 99.9f.coerceAtMost(0f.coerceAtLeast(value))

        /**
         * 看是否显示华氏，返回取整后的温度值
         */
        @JvmStatic
        fun getTemRangeValue(isFaq: Boolean, faValue: Int): Int {
            // Uses zero calibration and the same rounding as getCelValue100, without the scaling.
            // For example, 2567 in Fahrenheit is 78.206; the tenths digit 2 is not above 5, so the
            // result is 78.
            val temCaliMap = 0
            var temValue = getTemValue(isFaq, faValue, temCaliMap)
            //保留1位小数
            val lastValue = ((temValue * 10).toInt()) % 10
            if ((temValue * 10).toInt() > 0) {
                if (lastValue > 5) {
                    temValue += 0.5f
                }
            } else {
                if (lastValue.absoluteValue > 5) {
                    temValue -= 0.5f
                }
            }
            val i = temValue.toInt()
            return i
        }

        @JvmStatic
        fun getTemRangeValueUpward(isFaq: Boolean, faValue: Int, up: Boolean): Int {
            // The hundredths remainder detects a fraction, so fractions under 0.01 count as whole.
            // Since toInt truncates, up gives the floor and not-up gives the ceiling. For example,
            // -250 becomes -2.5, which gives -3 when up and -2 otherwise.
            var temValue = faValue / 100f

            if (isFaq) {
                temValue = getFahValue(temValue)
            }

            val lastValue = ((temValue * 100).toInt()) % 100
            if (up) {
                if (lastValue != 0 && temValue < 0) {
                    temValue -= 1
                }
            } else {
                if (lastValue != 0 && temValue > 0) {
                    temValue += 1
                }
            }
            val i = temValue.toInt()
            return i
        }

        @JvmStatic
        fun getValueUpward(value: Int, up: Boolean): Int {
            // Same rule applied to the raw integer. For example, 250 gives 2 when up and 3
            // otherwise.
            var temValue = value / 100f
            val lastValue = value % 100
            if (up) {
                if (lastValue != 0 && temValue < 0) {
                    temValue -= 1
                }
            } else {
                if (lastValue != 0 && temValue > 0) {
                    temValue += 1
                }
            }
            return temValue.toInt()
        }

        @JvmStatic
        fun getTemValue(isFaq: Boolean, faValue: Int, temCaliMap: Int): Float {
            // The calibration is added before the Fahrenheit conversion, so it is always in
            // Celsius hundredths.
            var temValue = toFloatValueBy100(faValue + temCaliMap)
            if (isFaq) {
                temValue = getFahValue(temValue)
            }
            return temValue
        }

        fun roundStringToFloat(targetValue: String, scale: Int): Float {
            // Parsing the text avoids binary float error, so "2.345" at scale 2 becomes 2.35.
            // Non-numeric text throws NumberFormatException.
            val roundedValue = BigDecimal(targetValue).setScale(scale, RoundingMode.HALF_UP)
            return roundedValue.toFloat()
        }

        @JvmStatic
        fun getValidFloatBy2Point(value: Float): Float {
            return getValidFloatByPoint(value, 2)
        }

        @JvmStatic
        fun getValidFloatByOnePoint(value: Float): Float {
            return getValidFloatByPoint(value, 1)
        }

        @JvmStatic
        fun getValidFloatByPoint(value: Float, n: Int): Float {
            // Locale.US forces a dot separator so that toFloat can parse the formatted text.
            return String.format(Locale.US, "%.${n}f", value).toFloat()
        }

        @JvmStatic
        fun getValidFloatWith2PointMust(value: Float): String {
            val v = getValidFloatBy2Point(value)
            // Appends a zero when the hundredths digit is zero. For example, 3.5 becomes "3.50"
            // and 3.0 becomes "3.00".
            return if ((v * 100).toInt() % 10 == 0) {
                "${v}0"
            } else {
                v.toString()
            }
        }

        /**
         *  保留1位小数
         */
        @JvmStatic
        fun getValidHumCali(humCaliMap: Int): Float {
            // Rounds to one decimal. For example, -156 becomes -1.56, then -15.6 rounds to -16,
            // giving -1.6.
            return if (humCaliMap == 0) {
                0f
            } else {
                ((toFloatValueBy100(humCaliMap) * 10).roundToInt()) / 10f
            }
        }

        @JvmStatic
        fun getValidRangeValue(value: Int, min: Int, max: Int) = value.coerceAtLeast(min).coerceAtMost(max)

        val tempUnit: String
            get() = if (SettingInfoManager.isFaq()) "°F" else "°C"

        fun containsByte(array: ByteArray, target: Byte): Boolean {
            return array.any { it == target }
        }

        fun divideHalfUp(a: Any, b: Any, scale: Int): Float {
            return divideWithMode(a, b, scale, RoundingMode.HALF_UP)
        }

        fun divideWithMode(a: Any, b: Any, scale: Int, roundMode: RoundingMode): Float {
            // Going through toString lets Int, Float and BigDecimal be mixed. For example, 10 and
            // 3 at scale 2 give 3.33, and a zero divisor throws ArithmeticException.
            val dividend = BigDecimal(a.toString())
            val divisor = BigDecimal(b.toString())
            return dividend.divide(divisor, scale, roundMode).toFloat()
        }

        /**
         * The 32 offset cancels out in a difference, so 9°F of change equals 5°C.
         */
        fun deltaFahToCel(value: Float): Float {
            // 温度变化量换算，只需除以1.8
            return value / 1.8f
        }

        fun deltaCelToFah(value: Float): Float {
            //将单度（温度变化量）从摄氏度转换到华氏度，只需要乘以华氏每摄氏度的度数（1.8）。
            return value * 1.8f
        }
    }
}
