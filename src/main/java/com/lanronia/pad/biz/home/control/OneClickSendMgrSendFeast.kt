/*
 * Sends one feast request per entry in OneClickSendMgr.feastRuleMap through sendSceneFeast, then
 * suspends for a single result with a timeout that grows with the rule count. The wait parks its
 * continuation in OneClickSendMgr.feastResultCont, so the send finishes normally only when
 * something resumes that continuation. A timeout or any other failure removes the FEAST stage from
 * pendingStages, then calls printFeastFailed and notifyFlavorFinish, in that order. Coroutine
 * cancellation is passed through without that cleanup.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.bean.ScenesFeastControlRequest
import com.lanronia.pad.biz.home.bean.SkuExecRuleX
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 挂起直到盛宴结果回调恢复 OneClickSendMgr.feastResultCont。
 */
private suspend fun awaitFeastResult(): Boolean =
    suspendCancellableCoroutine { cont -> OneClickSendMgr.feastResultCont = cont }

/**
 * OneClickSendMgr — 盛宴发送。
 *
 * 动态超时 = 5s × 规则数 + 15s，超时或异常后移除 "FEAST" 并走 printFeastFailed() 与 notifyFlavorFinish()。
 */
internal suspend fun sendFeastBody() {
    // Declared outside the try so the timeout catch can log the value that was actually used.
    var timeout = 0L
    try {
        // Example: 3 rules give 3 × 5000 + 15000 = 30000 ms, and an empty map still waits 15000 ms
        // even though nothing was sent.
        timeout = OneClickSendMgr.feastRuleMap.size * 5000L + 15000L
        OneClickSendMgr.feastRuleMap.forEach { feastRule ->
            if (feastRule.value.actionCommandList.isEmpty()) {
                GovLog.debug("GOM-BLE-MutilyConnect", FeastActionListEmptyLog)
                throw IllegalStateException("盛宴指令actionCommandList为空！！")
            }
            // Only the first command is read. An element that is not SkuExecRuleX throws
            // ClassCastException, which the generic catch handles.
            val flavor = feastRule.value.actionCommandList[0] as SkuExecRuleX
            val flavorCmd = flavor.ownExtraInfoVo?.cmdVal
            // opType falls back to 2 when either ownExtraInfoVo or its opType is null.
            val flavorOpType = flavor.ownExtraInfoVo?.opType ?: 2
            if (flavorCmd.isNullOrEmpty()) {
                GovLog.debug("GOM-BLE-MutilyConnect", FeastCmdValEmptyLog)
                throw IllegalStateException("盛宴指令cmdVal为空！！")
            }
            val request = ScenesFeastControlRequest(feastRule.value.feastId, ArrayList(), flavorOpType)
            feastRule.value.twoSceneId?.let { request.sceneId = it.toInt() }
            OneClickSendMgr.sendSceneFeast(request, FeastResultCallback)
        }
        // A single wait covers every rule sent above, and whichever code resumes feastResultCont
        // ends it.
        withTimeout(timeout) { awaitFeastResult() }
    } catch (_: TimeoutCancellationException) {
        GovLog.debug("GOM-BLE-MutilyConnect", FeastResultTimeoutLog(timeout))
        OneClickSendMgr.pendingStages.remove("FEAST")
        OneClickSendMgr.printFeastFailed()
        OneClickSendMgr.notifyFlavorFinish()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        GovLog.debug("GOM-BLE-MutilyConnect", SendFeastFailedLog(e))
        OneClickSendMgr.pendingStages.remove("FEAST")
        OneClickSendMgr.printFeastFailed()
        OneClickSendMgr.notifyFlavorFinish()
    }
}
