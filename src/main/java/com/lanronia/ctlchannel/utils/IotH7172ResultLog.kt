/*
 * Defers JSON serialization of a WorkState into a log line until the lambda is invoked, so the
 * cost is paid only when logged.
 */
package com.lanronia.ctlchannel.utils

import com.lanronia.pad.base.utils.ext.toJson

// H7172结果日志
internal class IotH7172ResultLog(private val workState: WorkState) : () -> String {
    override fun invoke() = "------>解析H7172结果，workState=${workState.toJson()}"
}
