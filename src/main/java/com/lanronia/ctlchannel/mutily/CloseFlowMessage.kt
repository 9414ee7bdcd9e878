/*
 * Builds a log line, when invoked, with the current count of pending IoT rule keys.
 */
package com.lanronia.ctlchannel.mutily

object CloseFlowMessage : () -> String {
    override fun invoke(): String {
        return "--------------关闭整个业务流程 mWaitBleSendItemKeys:${BleConcurrentMgr.pendingIotRuleKeys.size}"
    }
}
