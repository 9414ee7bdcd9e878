/*
 * Sends the cloud control request, then awaits its result, both under one shared time budget. On a
 * timeout or any other exception it logs, removes the IOT pending stage, calls printIotFailed and
 * notifies OneClickSendMgr, so the flow still finishes.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.bean.CommandPreviewRequest
import com.lanronia.pad.biz.home.bean.SkuExecRule
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * 阻塞发送云端控制任务
 * @param sendList:List<SkuExecRule> 需要发送的云端控制数据
 */
suspend fun sendIotWithTimeout(sendList: List<SkuExecRule>) {
    //构建发送体
    val req = CommandPreviewRequest.buildReq(sendList)
    //计算云端控制超时时间
    val httpTimeout = OneClickSendMgr.iotRuleMap.size * 1000L + 15000L
    // The budget is one second per iotRuleMap entry plus 15 s, so three entries give 18,000 ms for
    // the request and the wait together.
    try {
        val startTime = System.currentTimeMillis()
        withTimeout(httpTimeout) {
            sendIotRequest(req!!)
        }
        val elapsed = System.currentTimeMillis() - startTime
        //发完云端控制，等待结果返回
        val remaining = httpTimeout - elapsed
        // The wait only gets the time the request left over; a negative remainder goes to the
        // generic failure branch, and zero times out at once.
        if (remaining < 0) throw Exception("请求超时-001")
        withTimeout(remaining) {
            awaitIotResult()
        }
    } catch (e: TimeoutCancellationException) {
        GovLog.error("GOM-BLE-MutilyConnect", SendIotTimeoutLog(httpTimeout))
        OneClickSendMgr.pendingStages.remove("IOT")
        OneClickSendMgr.printIotFailed()
        OneClickSendMgr.notifyFlavorFinish()
    } catch (e: CancellationException) {
        // Plain cancellation is rethrown so it still propagates; timeouts are already caught by
        // the branch above.
        throw e
    } catch (e: Exception) {
        GovLog.error("GOM-BLE-MutilyConnect", SendIotFailedLog(e))
        OneClickSendMgr.pendingStages.remove("IOT")
        OneClickSendMgr.printIotFailed()
        OneClickSendMgr.notifyFlavorFinish()
    }
}
