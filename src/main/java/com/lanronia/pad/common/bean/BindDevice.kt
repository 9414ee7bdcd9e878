/*
 * Holds one bound device's SKU, names, Bluetooth address and temperature/humidity calibration
 * values; Serializable lets it go through Java serialization.
 */
package com.lanronia.pad.common.bean

import java.io.Serializable

data class BindDevice(
    var sku: String = "",
    var device: String = "",
    var deviceName: String = "",
    var bleAddress: String = "",
    //温度校准
    var temCali: Int = 0,
    //湿度校准
    var humCali: Int = 0,
    //是否绑定
    var isBind: Boolean = false,
) : Serializable {
    /**
     * Matches only on bleAddress; a null argument never matches because bleAddress is non-null.
     */
    fun isSame(address: String?): Boolean {
        return bleAddress == address
    }
}
