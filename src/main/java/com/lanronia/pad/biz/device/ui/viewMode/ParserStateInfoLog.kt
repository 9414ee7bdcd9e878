/*
 * Produces a "parserStateInfo :" log message with the given StateInfo rendered as JSON at invoke
 * time.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.pad.base.utils.ext.toJson

internal class ParserStateInfoLog(private val stateInfo: StateInfo) : () -> String {
    override fun invoke(): String {
        return "parserStateInfo :" + stateInfo.toJson()
    }
}
