/*
 * Supplies, when invoked, a log text reporting the current connectingCount value.
 */
package com.lanronia.ctlchannel.mutily

internal class CheckIfNeedResetResourceMessage : () -> String {
    override fun invoke(): String {
        return "-----当前存在正在执行的设备cnt:${BleConcurrentMgr.connectingCount.get()},只在释放设备连接资源"
    }
}
