/*
 * Produces a log message that serializes an optional speed-info pair to JSON, deferring the
 * serialization until the logger invokes it.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.SpeedInfo

private class PairLog(private val pair: Pair<SpeedInfo, Int>?) : () -> String {
    override fun invoke(): String {
        // A null pair yields the text null through the safe call instead of failing.
        return "pair不为空2--->>>${pair?.toJson()}"
    }
}
