/*
 * Parks the caller's continuation in pendingCallbacks, keyed by transaction, and suspends until
 * something resumes it with a Result.
 */
package com.lanronia.script

import com.lanronia.script.bean.BaseCmdRequest
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> ProtocolManager.awaitTransactionResult3(request: BaseCmdRequest<T>): Result<String> {
    return suspendCancellableCoroutine { continuation ->
        pendingCallbacks[request.transaction] = continuation
    }
}
