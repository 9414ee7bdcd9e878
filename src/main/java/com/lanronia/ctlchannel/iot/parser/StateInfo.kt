/*
 * Holds a device state snapshot: each integer field defaults to -1 and color to null, except
 * result, which defaults to 0.
 */
package com.lanronia.ctlchannel.iot.parser

import androidx.annotation.Keep

@Keep
data class StateInfo(
    val onOff: Int = -1,
    var brightness: Int = -1,
    val mode: Int = -1,
    val colorTemInKelvin: Int = -1,
    val color: ColorBean? = null,
    val result: Int = 0,
    val snoWifi: Int = -1,
    val snoBle: Int = -1
) {
    @Keep
    class ColorBean(val r: Int, val g: Int, val b: Int)
}
