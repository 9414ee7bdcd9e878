/*
 * Serializable white-noise state that keeps stored and current values side by side, with getters
 * picking the current one unless it is 0.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class WhiteNoise(
    var code: Int = 0,
    var curCode: Int = 0,
    var curWhiteNoiseId: Int = 0,
    var on: Boolean = false,
    var whiteNoiseId: Int = 0
) : Serializable {
    private fun isDefaultMusicCode(): Boolean = curCode == 0
    private fun isDefaultWhiteNoise(): Boolean = curWhiteNoiseId == 0

    // A current value of 0 falls back to the stored default.
    val availWhiteNoiseId: Int
        get() = if (isDefaultWhiteNoise()) whiteNoiseId else curWhiteNoiseId

    /**
     * curCode 0 yields code, so code 5 with curCode 0 gives 5, while curCode 3 gives 3.
     */
    val musicCode: Int
        get() = if (isDefaultMusicCode()) code else curCode
}
