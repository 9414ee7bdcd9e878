/*
 * Lazy log message stating the device supports both Bluetooth and IoT communication.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

internal object BleAndIotSupportedLog : () -> String {
    override fun invoke(): String {
        return "同时支持蓝牙和iot通信"
    }
}
