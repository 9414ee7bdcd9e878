/*
 * Builds a log line showing, via BleUtils.formatBytes, the send bytes of only the first message;
 * an empty list passes null instead.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode

internal class SubSwitchLogMessage(
    private val thisApply: List<GMessage<SubSwitchMode>>
) : () -> String {
    override fun invoke(): String {
        return "subSwitch = ${BleUtils.formatBytes(thisApply.getOrNull(0)?.sendBytes)}"
    }
}
