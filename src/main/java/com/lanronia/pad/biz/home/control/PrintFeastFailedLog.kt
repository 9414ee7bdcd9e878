/*
 * Reports whole seconds since startTime (12500 ms gives 12s) and remaining feastRuleMap entries as
 * failures.
 */
package com.lanronia.pad.biz.home.control

private class PrintFeastFailedLog(private val endSendTimeStamp: Long) : () -> String {
    override fun invoke() =
        "盛宴发送结束：${(endSendTimeStamp - OneClickSendMgr.startTime) / 1000}s，失败：${OneClickSendMgr.feastRuleMap.size}台"
}
