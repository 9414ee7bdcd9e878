/*
 * Builds the loadParser heartbeat log line from the switch state; it prints null when info is
 * null.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.HeartInfo

internal class LoadParserHeartBeatLog(private val info: HeartInfo?) : () -> String {
    override fun invoke(): String =
        "loadParser() heartBeat-开关切换 [${info?.switchState}]"
}
