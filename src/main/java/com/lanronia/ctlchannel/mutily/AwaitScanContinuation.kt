/*
 * Suspends the caller until outside code resumes the continuation stored in
 * BleConcurrentMgr.scanContinuation, returning the Boolean it is resumed with.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.suspendCancellableCoroutine

// 挂起并保存continuation，等待外部恢复
internal suspend fun awaitScanContinuation(): Boolean =
    suspendCancellableCoroutine { continuation ->
        GovLog.e(BleConcurrentMgr.logTag) { "startFoundDevice空方法同步等待结果" }
        BleConcurrentMgr.scanContinuation = continuation
    }
