/*
 * Builds a log line on invoke, appending the hex string of the given bytes to a fixed label.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.utils.BleUtils

internal class HeartMessageLog(val bytes: ByteArray) : () -> String {
    override fun invoke(): String {
        return "覆盖心跳包发送数据：${BleUtils.bytesToHexString(bytes)}"
    }

}
