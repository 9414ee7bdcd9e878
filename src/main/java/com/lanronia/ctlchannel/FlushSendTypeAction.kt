/*
 * Wraps one suspend call that asks the manager to flush the proxy for the message's current send
 * type.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage

internal class FlushSendTypeAction(
    private val mgr: ClientUnionMgr,
    private val sendData: GMessage<*>
) {
    suspend fun run() {
        mgr.flushProxy(sendData.mCurSendType)
    }
}
