/*
 * Lazy log text for the heartbeat bytes being written, formatted as hex only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.utils.BleUtils

private class HeartBeatWriteLog(private val bytes: ByteArray) : () -> String {
    override fun invoke(): String {
        return "覆盖心跳包发送数据：${BleUtils.toHexString(bytes)}"
    }
}
