/*
 * Waits an optional delay, then puts the message on the manager's send channel, unless its send
 * type is unavailable or no channel exists; then the message's callback gets an unconnected
 * response instead.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.pad.base.core.logger.GovLog

internal class DelayedSend(
    private val delay: Long,
    private val mgr: ClientUnionMgr,
    private val sendData: GMessage<*>
) {
    suspend fun run() {
        // A delay of zero or less skips both the log and the wait.
        if (delay > 0) {
            GovLog.error(
                mgr.TAG,
                SendDelayLog(delay)
            )
            kotlinx.coroutines.delay(delay)
        }

        // 发送
        if (!mgr.isSendTypeAvailable(sendData.sendType) || mgr.sendChannel == null) {
            // Logged at error level before the message's callback receives the failure response.
            GovLog.error(
                mgr.TAG,
                SendUnconnectedLog(mgr)
            )
            sendData.callback?.invoke(
                ApiResponse.resp4UnConnected(
                    sendData.mCurSendType
                )
            )
            // Returning here keeps the message out of the channel, because its callback already
            // got the unconnected result.
            return
        }

        mgr.sendChannel?.send(sendData)
    }
}
