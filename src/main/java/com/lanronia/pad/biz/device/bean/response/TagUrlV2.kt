/*
 * Serializable holder of two nullable URLs and a nullable integer flag, all defaulting to null.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class TagUrlV2(
    var darkUrl: String? = null,
    var isHolidaySkin: Int? = null,
    var lightUrl: String? = null
) : Serializable
