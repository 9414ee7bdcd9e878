/*
 * Formats temperature and VPD strings, derives Fahrenheit and Celsius pairs from scaled-by-100
 * values, computes dew point and VPD, and decodes packed raw readings with a stored calibration
 * offset. The two suspend decoders read that offset from TempKVImpl by sku and caliKey and add it
 * before any Fahrenheit conversion.
 */
package com.lanronia.pad.common.utils

import com.lanronia.pad.base.core.logger.GovLog
import java.util.Locale
import kotlin.math.E
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

const val logTag = "ThermometerInfo"

fun getVpdRoundShow(valueOrigin: Float) = "${String.format(Locale.US, "%.2f", valueOrigin)}kPa"

/**
 * Rounds through tenths. For example, 23.46 becomes 234.6, which rounds to 235 and shows "23.5 ℃".
 */
fun showRund2Int4C(value: Float) = "${(value * 10).roundToInt() / 10f} ℃"

fun showRund2Int4F(value: Float) = "${(value * 10).roundToInt() / 10f} ℉"

fun showRund2IntValue(value: Float) = "${(value * 10).roundToInt() / 10f}"

// 返回值 first 为华氏，second 为摄氏
fun getThermValueOrigin(
    thermSeekValue: Int,
    temCaliMap: Int,
    isFaq: Boolean
): Pair<Float, Float> {
    // The calibration is added in the input's own unit before the other unit is derived. For
    // example, 7700 in Fahrenheit gives 77.0 and 25.0.
    val thermValue = (thermSeekValue + temCaliMap) / 100f
    GovLog.warn("TempCtrShareVm") { "getThermValueOrigin temCaliMap: $temCaliMap  originFaq:$isFaq thermValue:$thermValue" }
    return if (isFaq) {
        Pair(thermValue, (thermValue - 32) / 1.8f)
    } else {
        Pair(1.8f * thermValue + 32, thermValue)
    }
}

/**
 * 计算露点，VPD
 * 根据温度和湿度计算露点温度和VPD。
 *
 * @param t 温度，单位摄氏度（°C）。
 * @param rh 相对湿度，百分比形式（例如，50代表50%）。
 * @return 返回一个Pair，包含计算出的露点和VPD值。
 */
inline fun calculationDewP2Vpd(t: Float, rh: Float): Pair<Float, Float> {
    // Uses Magnus constants, and es is the deficit rather than saturation pressure. At 25°C and
    // 50% humidity, alpha is 0.950, so the dew point is about 13.8°C and es is about 1.88 kPa. A
    // humidity of 0 makes ln return negative infinity.
    if (t == 0f) return Pair(0f, 0f)
    val a = 17.27f
    val b = 237.7f

    // 露点中间量和VPD
    val alpha = (a * t) / (b + t) + ln(rh / 100f)
    val es = 0.61078f * E.pow(((a * t) / (b + t - 0.4f)).toDouble()).toFloat() * (1 - rh / 100f) // kPa

    // 由中间量反算出露点温度
    val dewPoint = b * alpha / (a - alpha)

    return Pair(dewPoint, es)
}

suspend inline fun getCelValueNoRound(faValue: Int, sku: String, caliKey: String): Float {
    // Bit 23 is the sign flag and the low 23 bits are the magnitude. Integer division drops the
    // magnitude below 1000, so 25500 becomes 25, then 250, then 2.5 before calibration.
    val positive: Int = faValue shr 23
    val realValue = faValue and 0x7FFFFF

    val temCaliMap = TempKVImpl.getInstance().getInt(sku, caliKey)

    val realValueCel =
        if (positive == 0) {
            ((realValue / 1000 * 10 + temCaliMap) / 100f)
        } else {
            ((-realValue / 1000 * 10 + temCaliMap) / 100f)
        }
    GovLog.info(logTag) { "getCelValue() temCaliMap = $temCaliMap   value:$faValue" }
    GovLog.verbose("TempCtrShareVm") { "c计算值 =$realValueCel   ${(realValueCel * 10).roundToInt() / 10f}  sku:$sku" }
    return realValueCel
}

/**
 * 不做四舍五入，返回华氏实值
 */
suspend inline fun getFahValueNoRound(faValue: Int, sku: String, caliKey: String): Float {
    val positive: Int = faValue shr 23
    val realValue = faValue and 0x7FFFFF
    val temCali = TempKVImpl.getInstance().getInt(sku, caliKey)

    // Decodes the same way as getCelValueNoRound and returns the Celsius value converted with
    // 1.8x+32.
    val realValueCel = ((if (positive == 0) realValue / 1000 else -(realValue / 1000)) * 10 + temCali) / 100f

    GovLog.verbose(logTag) { "getFahValue() temCaliMap = $temCali   realValue = $realValue    value:$faValue" }
    GovLog.verbose(logTag) {
        "计算值 =${realValueCel}   ${
            ((realValueCel * 1.8 + 32) * 10).roundToInt()
        }  sku:$sku"
    }

    //校准值还是摄氏，转华氏，最终单位是华氏
    return 1.8f * realValueCel + 32
}

fun getDpTempShow(temperature: Float, isFaq: Boolean): String {
    return if (isFaq) {
        // roundToInt throws on NaN, so such input shows 0.0 ℉. The Celsius branch has no guard and
        // rounds only through %.1f.
        val valueL = try {
            ((temperature * 1.8 + 32) * 10).roundToInt() / 10f
        } catch (e: Exception) {
            0f
        }
        String.format(Locale.US, "%.1f", valueL) + " ℉"
    } else {
        String.format(Locale.US, "%.1f", temperature) + " ℃"
    }
}
