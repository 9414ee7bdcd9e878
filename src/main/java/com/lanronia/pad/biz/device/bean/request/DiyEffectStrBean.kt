/*
 * Pairs a nullable DIY scene id with a nullable effect string.
 */
package com.lanronia.pad.biz.device.bean.request

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class DiyEffectStrBean(
    val sceneDiyId: Int?,
    val effectStr: String?
)
