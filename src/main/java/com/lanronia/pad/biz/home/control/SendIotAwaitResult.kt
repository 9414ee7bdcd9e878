/*
 * Suspends the caller until an IoT result resumes the continuation that is stored on
 * OneClickSendMgr.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitIotResult() =
    suspendCancellableCoroutine<Boolean> { continuation ->
        GovLog.error("GOM-BLE-MutilyConnect", SendIotAwaitLog)
        OneClickSendMgr.iotResultCont = continuation
    }
