/*
 * Lazy log message stating the device communicates over Bluetooth only.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

internal object BleOnlyLog : () -> String {
    override fun invoke(): String {
        return "仅蓝牙通信"
    }
}
