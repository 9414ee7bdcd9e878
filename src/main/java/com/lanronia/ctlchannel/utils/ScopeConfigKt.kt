/*
 * Runs coroutines in one shared, process-wide scope on Dispatchers.IO, whose parent is a lazily
 * created SupervisorJob with a handler that only logs, so a failure in one launched coroutine does
 * not cancel its siblings. The launch helpers wrap each block in try/catch and route failures to
 * logs or caller callbacks. When a caller passes a context, it is merged onto that shared
 * supervisor job. globalLaunchResult and launchOnUI switch to Dispatchers.Main for callbacks or
 * for the whole block. Small helpers race Deferreds, cancel or resume only when allowed, and add a
 * timeout to a callback-style suspension.
 */
package com.lanronia.ctlchannel.utils

import com.lanronia.pad.base.core.logger.GovLog
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.selects.select

/**
 * 全局异常Handler
 */
private val globalHandler by lazy {
    // Only logs the stack trace at debug level; because every launcher below catches Throwable
    // itself, this is reached only for failures that escape those blocks.
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            GovLog.debug("Scope") { "globalHandler:${exception.stackTraceToString()}" }
        }

    }
}

/**
 * 全局异常ContextImpl
 */
val globalSupervisorHandlerJob by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SupervisorJob() + globalHandler }


/**
 * 全局异常插线程 Scope
 */
val globalScope by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CoroutineScope(globalIoContext) }


/**
 * 全局IO协程的上下文
 */
private val globalIoContext get() = globalSupervisorHandlerJob + Dispatchers.IO

/**
 * A null value becomes false here, while isTrue and isFalse below both return false for null.
 */
fun Boolean?.notDefFalse() = this ?: false
fun Boolean?.isTrue() = this == true
fun Boolean?.isFalse() = this == false

/**
 * 全局线程开启，隔离线程内一个出现异常不影响其他线程
 * 在globalScope根下开启一个协程，如果该协程内再开启子job，则一个协程内的异常不会影响上层globalScope
 * @param block
 */
fun globalLaunch(
    context: CoroutineContext? = null,
    block: (suspend CoroutineScope.() -> Unit)
) = globalScope.launch(context?.let { globalSupervisorHandlerJob + it } ?: globalIoContext) {
    // Catching Throwable also catches CancellationException, so a cancelled block is logged here
    // instead of being rethrown.
    try {
        block()
    } catch (e: Throwable) {
        GovLog.error("Scope", { "------------全局协程异常捕获--------------" }, e)
    }
}


/***
 * 全局线程开启2，协程执行时候发生异常，会执行onFailure
 * 在globalScope根下开启一个协程，如果该协程内再开启子job，则一个协程内的异常不会影响上层globalScope
 * @param block
 */
fun globalLaunch(
    context: CoroutineContext? = null,
    block: (suspend CoroutineScope.() -> Unit),
    onFailure: ((Throwable) -> Unit)? = null
) = globalScope.launch(context?.let { globalSupervisorHandlerJob + it } ?: globalIoContext) {
    // A failure is first logged at debug level, then passed to onFailure when one is given, and
    // otherwise logged as an error.
    try {
        block()
    } catch (e: Throwable) {
        GovLog.debug("Scope") { "globalLaunch2----onFailure:${e}" }
        if (onFailure != null) {
            onFailure(e)
        } else {
            GovLog.error("Scope", { "------------全局协程异常捕获1--------------" }, e)
        }
    }
}

/**
 * 返回最先完成的Deferred结果，并取消其余任务
 */
suspend fun <T> getFastDeferred(vararg deferreds: Deferred<T>?) =
    select<T?> {
        // Each non-null deferred registers an onAwait clause, and the first one to complete wins
        // the select. Its handler then calls cancel on every deferred, including the winner, which
        // has already completed. Null entries register nothing.
        deferreds.forEach { deferred ->
            try {
                deferred?.onAwait { result ->
                    GovLog.warn(tag = "Scope") {
                        "onAwait: ${result}"
                    }
                    deferreds.forEach { ele ->
                        ele?.cancel(CancellationException("其他异步协程已优先完成，取消后续执行任务"))
                    }
                    result
                }
            } catch (ex: Throwable) {
                GovLog.error("Scope", { "" }, ex)
            }
        }
    }

/**
 * 全局线程开启，成功与失败回调在主线程执行
 */
fun <T> globalLaunchResult(
    block: suspend CoroutineScope.() -> T,
    onSuccess: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) = globalScope.launch(globalIoContext) {
    try {
        // If onSuccess throws, the catch below receives that exception and passes it to onError,
        // so one call can reach both callbacks.
        val data = block()
        if (onSuccess != null) {
            withContext(Dispatchers.Main) {
                onSuccess(data)
            }
        }
    } catch (e: Throwable) {
        if (onError != null) {
            withContext(Dispatchers.Main) {
                onError(e)
            }
        }
        // The error is logged even when onError has already handled it.
        GovLog.error("Scope", { "------------全局协程异常捕获3--------------" }, e)
    }
}

/**
 * 需要回调UI的全局线程开启
 * @param block
 */
fun launchOnUI(block: (suspend CoroutineScope.() -> Unit)) =
    globalScope.launch(globalSupervisorHandlerJob + Dispatchers.Main) {
        try {
            block()
        } catch (e: Throwable) {
            GovLog.error("Scope", { "------------全局协程异常捕获2--------------" }, e)
        }
    }

/**
 * 取消安全
 */
fun Job.safeCancel() {
    // Skips jobs that are already completed or cancelled.
    if (isActive) {
        cancel()
    }
}


/**
 * Safely resume a [Continuation] by using [Result.success] transparently
 */
fun <T> Continuation<T>.safeResume(value: T) {
    // A second resume of the same continuation throws IllegalStateException; catching it here
    // makes extra resumes silently do nothing.
    try {
        resumeWith(Result.success(value))
    } catch (ex: Exception) {

    }
}

/**
 * 带有超时功能的 suspendCoroutine
 *
 * @param timeMillis 超时时长（毫秒）
 * @param block 挂起时执行，通过 Continuation 恢复
 * @return T
 */
suspend inline fun <T> suspendCoroutineWithTimeout(
    timeMillis: Long,
    crossinline block: (Continuation<T>) -> Unit
) =
    withTimeout(timeMillis) {
        // If block has not resumed within timeMillis, withTimeout cancels this suspension and
        // throws TimeoutCancellationException; a timeMillis of zero or less times out at once.
        suspendCancellableCoroutine { block(it) }
    }
