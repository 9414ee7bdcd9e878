/*
 * Models a command response as a transaction plus Data, which holds lists of BLE command strings,
 * a typed ble or result payload, iot and cmdType.
 */
package com.lanronia.script.bean

import androidx.annotation.Keep

@Keep
data class BaseCmdResponse<T>(
    val `data`: Data<T>,
    val transaction: String
) {
    @Keep
    data class Data<T>(
        val bles: List<List<String>>? = null,
        val ble: T? = null,
        val iot: Any? = null,
        val result: T? = null,
        val cmdType: Int = 0,
    )
}
