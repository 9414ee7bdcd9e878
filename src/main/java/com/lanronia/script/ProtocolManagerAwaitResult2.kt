/*
 * Suspends the caller until the continuation stored under the request's transaction in
 * pendingCallbacks is resumed, for example by handleJsTask.
 */
package com.lanronia.script

import com.lanronia.script.bean.BaseCmdRequest
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> ProtocolManager.awaitTransactionResult2(request: BaseCmdRequest<T>): Result<String> {
    return suspendCancellableCoroutine { continuation ->
        pendingCallbacks[request.transaction] = continuation
    }
}
