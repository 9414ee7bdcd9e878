/*
 * Builds a log line reporting the changeMode value of a HeartInfo that is being emitted.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.HeartInfo

internal class ChangeModeFlowMessage(private val info: HeartInfo) : () -> String {
    override fun invoke(): String {
        return "_changeModeFlow：tryEmit ${info.changeMode}"
    }
}
