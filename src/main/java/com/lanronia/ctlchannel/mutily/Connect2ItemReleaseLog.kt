/*
 * Builds a release log line on each call from live BleConcurrentMgr state: the connecting count
 * and the sizes of pendingIotRuleKeys, opContinuations and clientUnionMgrMap.
 */
package com.lanronia.ctlchannel.mutily

internal object Connect2ItemReleaseLog : () -> String {
    override fun invoke(): String {
        return "释放连接，当前并发数：${BleConcurrentMgr.connectingCount.get()} 蓝牙等待结果：${BleConcurrentMgr.pendingIotRuleKeys.size}  mCurSendContinuations：${BleConcurrentMgr.opContinuations.size}  mCurSendClients：${BleConcurrentMgr.clientUnionMgrMap.size}"
    }
}
