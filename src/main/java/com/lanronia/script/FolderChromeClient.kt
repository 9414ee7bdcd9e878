/*
 * When loading reaches 100 percent, sets ProtocolManager's downloadState to 2, then resumes with
 * true both the continuation in continuationRef and ProtocolManager's pending one, clearing each
 * afterwards.
 */
package com.lanronia.script

import android.webkit.WebChromeClient
import android.webkit.WebView

import com.lanronia.pad.base.core.logger.GovLog

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * 加载进度到 100 时恢复 continuationRef 中挂起的协程
 * 参数说明：continuationRef(等待加载完成的协程), url(仅用于日志)
 */
internal class FolderChromeClient(private val continuationRef: Ref.ObjectRef<Continuation<Boolean>?>,
                                  private val url:String): WebChromeClient() {
    override fun onProgressChanged(
        view: WebView?, newProgress: Int
    ) {
        // Progress may report 100 repeatedly, and the null check lets only the first such report
        // resume anything.
        if (newProgress == 100 && continuationRef.element != null) {
            ProtocolManager.downloadState.set(2)
            GovLog.error(ProtocolManager.TAG) { "----js加载完成 url:${url}" }
            continuationRef.element?.resume(true)
            continuationRef.element = null
            // 一并恢复 ProtocolManager 中挂起等待的协程
            ProtocolManager.pendingContinuation?.resume(true)
            ProtocolManager.pendingContinuation = null
        }
    }
}
