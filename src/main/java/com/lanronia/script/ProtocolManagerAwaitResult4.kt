/*
 * Suspends until the continuation registered in pendingCallbacks under this request's transaction
 * receives its Result, for example from handleJsTask.
 */
package com.lanronia.script

import com.lanronia.script.bean.BaseCmdRequest
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> ProtocolManager.awaitTransactionResult4(request: BaseCmdRequest<T>): Result<String> {
    return suspendCancellableCoroutine { continuation ->
        pendingCallbacks[request.transaction] = continuation
    }
}
