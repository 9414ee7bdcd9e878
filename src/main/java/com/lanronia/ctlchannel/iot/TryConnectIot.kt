/*
 * Parks the caller's continuation on the proxy. With a network it calls Iot.connect and waits for
 * other code to resume it. Without a network it resumes false at once and resets state.
 */
package com.lanronia.ctlchannel.iot

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun IotClientProxy.awaitIotConnect(): Boolean {
    // 网络状态判断
    return suspendCancellableCoroutine<Boolean> {
        connectContinuation = it
        val netConnected = NetworkUtils.isConnected()
        GovLog.verbose(tag, NetworkStateLog(netConnected, this))
        if (netConnected) {
            Iot.connect()
        } else {
            connectContinuation?.resume(false)
            // The field is cleared so no later path can resume this continuation a second time,
            // which would throw.
            connectContinuation = null
            resetConnectState()
        }
    }
}
