/*
 * Builds a log message showing the sku and the device passed through toJson, or null when absent.
 */
package com.lanronia.pad.common.manager

import com.lanronia.pad.base.utils.ext.toJson

class GetDeviceInfoLog(private val sku: String?, private val device: String?) : () -> String {
    override fun invoke(): String {
        return "getDeviceInfo() : sku = $sku, device = ${device?.toJson()}"
    }
}
