/*
 * Receives the value of an evaluated script, logs it, and passes it (possibly null) to the
 * coroutine waiting in resultRef.
 */
package com.lanronia.script

import android.webkit.ValueCallback

import com.lanronia.pad.base.core.logger.GovLog

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * 收到 js 执行结果后记录日志，并用结果恢复 resultRef 中挂起的协程
 * 参数说明：resultRef(等待 js 执行结果的协程)
 */
internal class LoadJsValueCallback(private val resultRef: Ref.ObjectRef<Continuation<String?>?>): ValueCallback<String> {

    private fun onResult(result: String?) {
        GovLog.warn(ProtocolManager.TAG) { "resultCallBack:${result}" }
        // If no continuation is stored, the result is only logged.
        resultRef.element?.resume(result)
    }

    override fun onReceiveValue(result: String?) {
        onResult(result)
    }
}
