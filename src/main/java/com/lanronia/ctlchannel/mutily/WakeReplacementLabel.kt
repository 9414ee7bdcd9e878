/*
 * Lazy message supplier that returns one constant log line each time it is invoked.
 */
package com.lanronia.ctlchannel.mutily

internal object WakeReplacementLabel : () -> String {
    override fun invoke(): String {
        return "------蓝牙多设备连接超时,唤醒替补队员登场------"
    }
}
