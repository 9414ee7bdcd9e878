/*
 * Describes a device by its sku plus optional identity and version fields. CmdBuilder keeps it as
 * the command's device info.
 */
package com.lanronia.script.bean

data class DeviceObj(
    val sku: String,
    val device: String?,
    val goodsType: Int? = null,
    val wifiSoftVersion: String? = null,
    val wifiHardVersion: String? = null,
    val pactType: Int? = null,
    val pactCode: Int? = null,
    val versionHard: String? = null,
    val versionSoft: String? = null
)
