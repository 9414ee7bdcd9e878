/*
 * Runs the manager's sendRetry for one message and stores its Boolean outcome in a shared
 * reference that SendOpResultLog also reads.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage
import kotlin.jvm.internal.Ref

internal class SendOpResultUpdater(
    private val sendOpResult: Ref.BooleanRef,
    private val mgr: ClientUnionMgr,
    private val sendData: GMessage<*>
) {
    suspend fun run() {
        sendOpResult.element = mgr.sendRetry(sendData)
    }
}
