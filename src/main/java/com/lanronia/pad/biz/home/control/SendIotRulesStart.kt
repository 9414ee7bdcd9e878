/*
 * Starts the send flow by handing the rule list to OneClickSendMgr.startSendCmd.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.biz.home.bean.SkuExecRule

suspend fun sendIotRulesStart(sendCmdList: List<SkuExecRule>) {
    OneClickSendMgr.startSendCmd(sendCmdList)
}
