/*
 * Sends one item's commands through the manager registered for its iotRuleKey and passes the
 * outcome to BleConcurrentMgr.opResult. The item's bytes are joined with those of any extra items
 * linked to its skuKey, wrapped in an ExecuteOpMessage and sent. parseResult then calls
 * ExecuteOpSuccessHandler (opResult false) or ExecuteOpFailHandler (opResult true).
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.send
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.resp.parseResult
import com.lanronia.pad.base.core.logger.GovLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun executeOpController(item: BleSendItem) {
    // A missing manager ends the call early with opResult(item, true), the same flag the fail
    // handler reports, and nothing is sent.
    val mgr = BleConcurrentMgr.clientUnionMgrMap[item.iotRuleKey] ?: run {
        GovLog.debug(BleConcurrentMgr.logTag, ExecuteOpNoSkuLog(item))
        BleConcurrentMgr.opResult(item, true)
        return
    }
    // The list is kept in a Ref so that the log lambdas and the message read its latest value
    // after the appends.
    val bleCommandList = Ref.ObjectRef<List<ByteArray>>()
    bleCommandList.element = item.bytes2Send
    val extraSendItems =
        BleConcurrentMgr.associaItemMap[item.skuKey]?.extraBleSendItem

    GovLog.verbose(BleConcurrentMgr.logTag, ExecuteOpConnectedLog(item, bleCommandList, extraSendItems))

    // Append the commands of associated items to this item's commands
    if (extraSendItems != null) {
        // Each entry's bytes go after the current list, in map iteration order. For example, 2 own
        // commands plus extra items with 1 and 3 commands give 6.
        for (entry in extraSendItems.entries) {
            var list = bleCommandList.element
            list = list + entry.value.bytes2Send
            bleCommandList.element = list
        }
        GovLog.verbose(BleConcurrentMgr.logTag, ExecuteOpAppendLog(bleCommandList))
    }

    val message = ExecuteOpMessage(bleCommandList, item)

    val apiResponse = message.send(mgr)
    apiResponse.parseResult(ExecuteOpSuccessHandler(item), ExecuteOpFailHandler(item))

}
