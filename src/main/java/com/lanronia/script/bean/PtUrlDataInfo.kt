/*
 * Holds a device's sku, device, message and optional hardware and software versions.
 */
package com.lanronia.script.bean

import androidx.annotation.Keep

/**
 * Version fields default to empty strings but also accept null.
 */
@Keep
data class PtUrlDataInfo(
        val sku: String,
        val device: String,
        val msg: String,
        val bleHardVersion: String? = "",
        val bleSoftVersion: String? = "",
        val wifiHardVersion: String? = "",
        val wifiSoftVersion: String? = ""
)
