/*
 * Lazily builds a log line from a fixed prefix and the pair's JSON, or null when the pair is
 * absent.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.SpeedInfo

private class ControlInfoLog(private val pair: Pair<SpeedInfo, Int>?) : () -> String {
    override fun invoke(): String {
        return "222222----${pair?.toJson()}"
    }
}
