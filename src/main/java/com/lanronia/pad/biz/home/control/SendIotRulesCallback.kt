/*
 * Handles the end of a Bluetooth batch send a single time. A launched job, kept as checkJob,
 * counts the items whose final result succeeded and drops their rule keys from skuRuleMap. It then
 * logs the totals and elapsed seconds, removes the BLE pending stage and notifies OneClickSendMgr
 * that this path is done.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.ctlchannel.mutily.BleConcurrentMgr
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog

/**
 * 发送命令结束后的回调
 */
internal object SendIotRulesCallback : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        //发送结果的回调
        if (OneClickSendMgr.sendFinished) return
        OneClickSendMgr.sendFinished = true
        OneClickSendMgr.checkJob = globalLaunch {
            var sucCnt = 0
            val iterator = BleConcurrentMgr.allSendItems.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.finallyResult) {
                    sucCnt++
                    OneClickSendMgr.skuRuleMap.remove(item.iotRuleKey)
                }
            }
            GovLog.error("GOM-BLE-MutilyConnect") {
                "--------------蓝牙发送结束sucCnt:${sucCnt}" + "  mSendCmdMap:${OneClickSendMgr.skuRuleMap.size}"
            }
            OneClickSendMgr.pendingStages.remove("BLE")
            val endSendTimeStamp = System.currentTimeMillis()
            GovLog.verbose("GOM-BLE-MutilyConnect") {
                // Integer division truncates, so 12,500 ms is logged as 12s.
                val millis = (endSendTimeStamp - OneClickSendMgr.startTime) / 1000
                "蓝牙发送结束：${millis}s，失败：${BleConcurrentMgr.allSendItems.size - sucCnt}台"
            }
            OneClickSendMgr.notifyFlavorFinish()
        }
    }
}
