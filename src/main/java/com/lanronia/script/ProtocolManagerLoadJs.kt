/*
 * Logs the script, evaluates it in the manager's WebView, and suspends until the evaluation
 * callback hands back its result string.
 */
package com.lanronia.script

import com.lanronia.pad.base.core.logger.GovLog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun ProtocolManager.loadJsAwait(url: String): String {
    var csLoader: CancellableContinuation<String>? = null
    return suspendCancellableCoroutine { continuation ->
        GovLog.warn(TAG, {
            """
                        [加载js方法]:-----------------start--------------------
                        
                            method:$url
                            
                            ---------------------------end-------------------
                        """.trimIndent()
        })
        csLoader = continuation
        // The callback resumes through csLoader, which is set just before evaluation starts; if
        // the caller was cancelled meanwhile, the cancelled continuation ignores this resume.
        mWebView.evaluateJavascript(url) { value ->
            csLoader?.resume(value)
        }
    }
}
