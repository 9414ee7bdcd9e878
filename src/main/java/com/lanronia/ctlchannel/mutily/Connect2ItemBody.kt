/*
 * Turns a callback-based BLE client into one suspend call. The call parks its continuation in
 * opContinuations under the item's iotRuleKey. It then builds a client through ClientUnionFactory
 * and stores it in clientUnionMgrMap. The status listener later takes the continuation back out of
 * the map and resumes it. The listener removes the entry before resuming, so a later success or
 * failure for the same key finds nothing and cannot resume the call twice.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.pad.base.core.logger.GovLog

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the first CONNECT_SUC (true) or CONNECT_FAILED (false). Other statuses leave it waiting. bleAddress must be non-null.
 */
internal suspend fun BleConcurrentMgr.connect2ItemBody(item: BleSendItem): Boolean {
    return suspendCancellableCoroutine { continuation ->
        opContinuations[item.iotRuleKey] = continuation
        var connected = false
        GovLog.warn(BleConcurrentMgr.logTag) {
            "启动蓝牙连接 -${item.itemName} bleAddress:${item.bleAddress} mCurSendContinuations:${opContinuations.size}"
        }
        // A new client replaces any client already stored under the same iotRuleKey.
        BleConcurrentMgr.clientUnionMgrMap[item.iotRuleKey] =
            ClientUnionFactory.buildBleMgrWithListener(
                item.serviceUuid,
                item.characteristicUuid,
                item.bleAddress!!,
                BleConcurrentMgr.config.connectTimeout,
                true,
                item.needReqSize,
            ) { value ->//连接状态回调
                when (value) {
                    ConnectStatus.CONNECT_SUC -> {
                        GovLog.verbose(BleConcurrentMgr.logTag, ConnectStatusMessage(item, value))
                        connected = true
                        // Returns null once the entry has been taken, so only the first terminal
                        // status resumes.
                        opContinuations.remove(item.iotRuleKey)
                                ?.apply {
                                    resume(true)
                                }
                    }

                    ConnectStatus.CONNECT_FAILED -> {
                        GovLog.error(BleConcurrentMgr.logTag, ConnectStatusMessage(item, value))
                        connected = false
                        opContinuations.remove(item.iotRuleKey)?.apply {
                            resume(false)
                        }
                    }

                    else -> {}
                }
            }
    }
}
