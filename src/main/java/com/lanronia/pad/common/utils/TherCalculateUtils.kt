/*
 * Turns a packed integer temperature reading and a humidity reading into display strings, and also
 * converts packed readings into rounded Celsius or Fahrenheit values. parseValue checks the raw
 * input and either resets every text field to placeholders or calibrates temperature and humidity
 * and hands them to applyValues. That method formats the values and, when asked, adds dew point
 * and VPD. Results are kept in the object's shared mutable fields rather than returned separately,
 * so callers read them after each call, and the next call overwrites them.
 */
package com.lanronia.pad.common.utils

import com.lanronia.pad.base.core.logger.GovLog
import java.util.Locale
import kotlin.math.roundToInt

object TherCalculateUtils {
    /**
     * Sentinel that parseValue treats as "no reading"; it is also the initial thermValue.
     */
    const val NO_VALUE = 0x00ffffff

    /**
     * Written only on the full path of applyValues, so it keeps the last calibrated humidity while
     * placeholders are shown.
     */
    var humidity: Float = 0F

    var valid = false
    var fahrenheitDisplay: String = "--"
    var fahrenheitText: String = ""
    var celsiusText: String = ""
    var celsiusDisplay = "--"
    var humidityPercent = "--"
    var humidityValue = "--"
    var humidityFormatted = "--"
    var vpd = "--"
    var dewPointFah = "--"
    var dewPoint = "--"
    var thermValue: Int =
        NO_VALUE

    @JvmStatic
    fun parseValue(
        value: Int,
        hum: Int,
        temCaliMap: Int,
        humCaliMap: Int,
        isFahrenheit: Boolean,
        isShowDew: Boolean,
    ): TherCalculateUtils {
        // Humidity is taken in hundredths of a percent, so any value from 0 through 9999 is
        // accepted; a negative value or one of 10000 or more resets the fields.
        if (value == NO_VALUE || hum >= 10000 || hum < 0
        ) {
            //这个是Integer的默认缺省值
            valid = false
            fahrenheitText = ""
            celsiusText = ""
            humidityValue = "--"
            humidityFormatted = "--"
            fahrenheitDisplay = "--"
            celsiusDisplay = "--"
            humidityPercent = "--"
            thermValue = value
            vpd = "--"
            dewPointFah = "--"
            dewPoint = "--"
        } else {
            valid = true
            // The pair is used as Fahrenheit first and Celsius second, in the same order
            // applyValues expects after the swap of arguments.
            val ret: Pair<Float, Float> = getThermValueOrigin(value, temCaliMap, isFahrenheit);
            val humi = calibrateHumidity(hum, humCaliMap)
            applyValues(ret.second, ret.first, humi, isShowDew)
        }
        return this
    }

    fun applyValues(celTemp: Float, fahTemp: Float, humi: Float, isShowDew: Boolean) {
        // This early return shows placeholder strings instead of the previous reading.
        if (celTemp == 0F && isShowDew) {
            fahrenheitDisplay = "--"
            celsiusDisplay = "--"
            humidityPercent = "--"
            vpd = "--"
            dewPointFah = "--"
            dewPoint = "--"
            GovLog.debug("TempCtrShareVm", { "在tem为0的情况计算出的dewPoint是NAN值,这里return 显示缺省- -字符" })
            return
        }
        // Truncates rather than rounds, so 45.9 gives "45%" here while humidityFormatted keeps
        // "45.9".
        val nHumi = humi.toInt()
        fahrenheitText = String.format(Locale.US, "%.1f", fahTemp)
        celsiusText = String.format(Locale.US, "%.1f", celTemp)
        fahrenheitDisplay = fahrenheitText + " ℉"
        celsiusDisplay = celsiusText + " ℃"
        humidityPercent = "${nHumi}%"
        humidityValue = "$nHumi"
        humidityFormatted = String.format(Locale.US, "%.1f", humi)
        humidity = humi
        // Without isShowDew, vpd and the dew point fields keep whatever an earlier call left in
        // them.
        if (isShowDew) {
            val ret: Pair<Float, Float> = calculationDewP2Vpd(celTemp, humi)
            val vpdString = getVpdRoundShow(ret.second)
            val dewF = getDpTempShow(ret.first, false)
            val dewC = getDpTempShow(ret.first, true)
            vpd = vpdString
            dewPointFah = dewC
            dewPoint = dewF
        }

    }

    suspend fun getFahValue(value: Int, ty: String, id: String): Float {
        var negative = false

        // 检查符号
        if (value shr 23 != 0) {
            negative = true
        }

        // 提取数值部分
        val securityCode = value and 0x007FFFFF


        var temFah: Float
        // Integer division drops the last three digits: 25999 becomes 25.
        val temperatureValue = if (negative) -(securityCode / 1000) else securityCode / 1000
        val spChange = TempKVImpl.getInstance().getInt(ty, id)

        // For magnitude 25000 and spChange 0 this gives (25 * 10 + 0) / 100 = 2.5, and the next
        // line converts that to 36.5.
        temFah = (temperatureValue * 10 + spChange) / 100.0f
        // Multiplying by 10, rounding and dividing by 10 leaves one decimal place.
        return (temFah * 1.8 + 32).times(10).roundToInt().div(10f)

    }

    suspend fun getCelsiusValue(value: Int, ty: String, id: String): Float {
        var negative = false

        // 检查符号
        if (value shr 23 != 0) {
            negative = true
        }

        // 提取数值部分
        val securityCode = value and 0x007FFFFF
        val temperatureValue = if (negative) -(securityCode / 1000) else securityCode / 1000
        val spChange = TempKVImpl.getInstance().getInt(ty, id)

        // Uses the same scaling as getFahValue but without the Fahrenheit conversion, so the same
        // input gives 2.5.
        var temCel = (temperatureValue * 10 + spChange) / 100.0f
        val temCelShow = temCel.times(10f).roundToInt().div(10f)

        return temCelShow
    }

    fun calibrateHumidity(humidity: Int, humCaliMap: Int): Float {
        // The offset is added in raw hundredths before scaling, so 4550 with offset 50 gives 46.0.
        val humValue = (humidity + humCaliMap) / 100.0f
        GovLog.warn("TempCtrShareVm") {
            "获取湿度原始值， 需要手动校准的精度:humValue:${humValue} $humCaliMap  humValue:${humValue}"
        }

        return humValue
    }

    suspend fun getTempValue(
        thermValue: Int,
        tem360: String,
        tem360id: String,
        tempUnitf: Boolean
    ): Float {
        // Chooses the unit from tempUnitf and passes the key pair through unchanged.
        return if (tempUnitf) {
            getFahValueNoRound(thermValue, tem360, tem360id)
        } else {
            getCelValueNoRound(thermValue, tem360, tem360id)
        }
    }

}
