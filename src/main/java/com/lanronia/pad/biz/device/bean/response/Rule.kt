/*
 * Carries eight mutable min and max version strings, hard and soft, plain and Wifi; every field
 * has a default, so it can be built without arguments.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class Rule(
    var maxHardVersion: String = "",
    var maxSoftVersion: String="",
    var maxWifiHardVersion: String="",
    var maxWifiSoftVersion: String="",
    var minHardVersion: String="",
    var minSoftVersion: String="",
    var minWifiHardVersion: String="",
    var minWifiSoftVersion: String="",
) : Serializable
