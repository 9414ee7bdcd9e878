/*
 * Reacts to connection status changes for one BleSendItem. A failed connection is logged as a
 * warning, and a successful connection hands the item to BleConcurrentMgr.executeOpController.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.pad.base.core.logger.GovLog
import kotlin.jvm.internal.Ref

internal class Connect2ItemStatusHandler(
    private val hasSendMsg: Ref.BooleanRef,
    private val item: BleSendItem
) : (ConnectStatus) -> Unit {
    override fun invoke(connectStatus: ConnectStatus) {
        when (connectStatus) {
            ConnectStatus.CONNECT_FAILED -> {
                GovLog.warn(BleConcurrentMgr.logTag, ConnectStatusMessage(item, connectStatus))
            }
            ConnectStatus.CONNECT_SUC -> {
                // hasSendMsg is a flag shared with the creator, so repeated CONNECT_SUC callbacks
                // send the item's commands only once. Every other status is ignored.
                if (!hasSendMsg.element) {
                    hasSendMsg.element = true
                    BleConcurrentMgr.executeOpController(item)
                }
            }
            else -> {}
        }
    }
}
