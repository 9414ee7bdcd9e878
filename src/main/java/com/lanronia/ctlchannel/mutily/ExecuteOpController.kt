package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.BaseApiSendCallback
import com.lanronia.ctlchannel.BaseApiSendErrorLog
import com.lanronia.ctlchannel.BaseApiSendResultLog
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.mutily.model.AssociaSendItem
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.resp.parseResult
import com.lanronia.pad.base.core.logger.GovLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun executeOpController(item: BleSendItem) {
    // Without a manager for this iotRuleKey nothing can be sent, so the item is reported as failed
    // at once.
    val mgr = BleConcurrentMgr.clientUnionMgrMap[item.iotRuleKey] as ClientUnionMgr? ?: run {
        GovLog.debug(BleConcurrentMgr.getLogTag(), ExecuteOpNoSkuLog(item))
        BleConcurrentMgr.opResult(item, true)
        return
    }
    val bleCommandList = Ref.ObjectRef<List<ByteArray>>()
    bleCommandList.element = item.bytes2Send
    val extraSendItems =
        (BleConcurrentMgr.associaItemMap[item.skuKey] as AssociaSendItem?)?.extraBleSendItem

    GovLog.verbose(BleConcurrentMgr.getLogTag(), ExecuteOpConnectedLog(item, bleCommandList, extraSendItems))

    // Append the commands of associated items to this item's commands
    if (extraSendItems != null) {
        for (entry in extraSendItems.entries) {
            var list = bleCommandList.element
            // `+` builds a new list, so item.bytes2Send itself is left unchanged.
            list = list + entry.value.bytes2Send
            bleCommandList.element = list
        }
        GovLog.verbose(BleConcurrentMgr.getLogTag(), ExecuteOpAppendLog(bleCommandList))
    }

    val message = ExecuteOpMessage(bleCommandList, item)

    val apiResponse = Ref.ObjectRef<ApiResponse<Boolean>>()
    // Stays an unknown error unless the callback fills in a real response, so an exception still
    // ends as a failure.
    apiResponse.element = ApiResponse.resp4UnknowError(message.curSendType)
    val continuation = Ref.ObjectRef<CancellableContinuation<Boolean>?>()
    try {
        // The continuation is stored before sendNow, so the callback and the catch block can both
        // reach it.
        suspendCancellableCoroutine<Boolean> { cont ->
            continuation.element = cont
            message.callback = BaseApiSendCallback<Boolean>(apiResponse, message, continuation)
            mgr.sendNow(message)
        }
    } catch (e: Exception) {
        // Resumes any stored continuation and clears the ref so the catch block cannot resume it
        // again.
        continuation.element?.resumeWith(Result.success(true))
        continuation.element = null

        GovLog.error("GOM-BaseApi", BaseApiSendErrorLog, e)
    }

    GovLog.verbose("GOM-BaseApi", BaseApiSendResultLog(apiResponse))
    // Either handler ends in opResult, so the item's outcome is reported through the same path.
    apiResponse.element.parseResult(ExecuteOpSuccessHandler(item), ExecuteOpFailHandler(item))

}
