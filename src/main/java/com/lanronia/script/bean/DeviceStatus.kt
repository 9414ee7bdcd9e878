/*
 * Carries one integer device status code.
 */
package com.lanronia.script.bean

data class DeviceStatus(
    val deviceStatus: Int,
)
