/*
 * Builds a heartbeat refresh log line from the HeartInfo's own string form, computed only on
 * invocation.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.HeartInfo

internal class HeartInfoMessage(private val info: HeartInfo) : () -> String {
    override fun invoke(): String {
        return "心跳信息刷新：$info"
    }
}
