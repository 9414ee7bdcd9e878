/*
 * Builds a log message for a StateInfo, serializing it to JSON only when the function is invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.pad.base.utils.ext.toJson

internal class ParserStateInfoApplyLog(private val thisApply: StateInfo) : () -> String {
    override fun invoke(): String {
        return "parserStateInfo stateInfo=" + thisApply.toJson()
    }
}
