/*
 * Records the proxy's quick online reading in the caller's ref and logs it, then leaves the
 * coroutine suspended.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

internal suspend fun IotClientProxy.checkConnectOnline(
    // 记录快速在线检查的结果
    result: Ref.BooleanRef
): Boolean {
    return suspendCancellableCoroutine<Boolean> {
        // Nothing in this block resumes the coroutine, so it waits until other code resumes
        // replyContinuation.
        replyContinuation = it
        val quickIotOnlineCheck = isOnline
        result.element = quickIotOnlineCheck
        GovLog.warn(tag, QuickIotOnlineCheckLog(quickIotOnlineCheck))
    }
}
