/*
 * Runs per-sku protocol scripts in a single WebView and turns each script's answer into a
 * suspending Result<String>. The public calls wrap a request in a TransTaskChannel.JsTask and wait
 * up to 3000 ms for its answer through submitAndAwait. The loop started in init consumes those
 * tasks one at a time through handleJsTask. Before a script runs, checkCurJsPkgFolder loads
 * <dataDir>/sku_protocol/<sku>.html whenever the sku changes, and uses downloadState and
 * pendingContinuation to hold back a caller for the same sku until the page reaches 100% progress.
 * loadJs reads the status in the JSON reply: 200 succeeds, 450 may fall back to the common
 * package, and any other status fails.
 */
package com.lanronia.script

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.BaseCmdRequest
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.DeviceObj
import com.lanronia.script.bean.StatusResp
import com.lanronia.script.behavior.IProtocolManager
import com.lanronia.script.constant.JsPkgPriority
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * 加载sku协议脚本(html)的浏览器
 */
@SuppressLint("StaticFieldLeak")
object ProtocolManager : IProtocolManager, DefaultLifecycleObserver {
    internal val TAG = ProtocolManager::class.java.simpleName + "_TAG_SDetail"

    /**
     * Limits both a whole public command and each single loadJs evaluation, so a redirected call
     * can take up to two loadJs timeouts, all within one outer timeout.
     */
    const val JS_TIME_OUT_DUR_MS = 3000L

    /**
     * Compared with the requested sku to decide whether the loaded page can be reused; it is reset
     * to empty on destroy so the next call reloads.
     */
    @Volatile
    private var currentSku: String = ""

    // 0: 未初始化
    // 1: 初始化中，准备这个脚本拉取
    // 2: 初始化成功
    internal val downloadState = AtomicInteger(0)
    /**
     * Holds a caller that found the same sku still loading (state 1); it is resumed with true when
     * the page finishes and with false from onDestroy.
     */
    internal var pendingContinuation: Continuation<Boolean>? = null

    // { 获取指令
    override suspend fun invokeJsMethod(sku: String, deviceObj: DeviceObj?): Result<String> {
        val cmdRequest = CmdBuilder<Any>(sku, deviceObj, "readBleInstance").setReadEncodeBle().build()
        val js = TransTaskChannel.JsTask(cmdRequest, "getBleRead", JsPkgPriority.SKU_SELF) // 偏好固定的包
        // Any exception, including the TimeoutCancellationException from withTimeout, comes back
        // as Result.failure instead of being thrown.
        return try {
            withTimeout(JS_TIME_OUT_DUR_MS) {
                submitAndAwait(js) { awaitTransactionResult2(cmdRequest) }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Queues the task once [await] has put its waiter in pendingCallbacks, so a result that comes
     * back at once still finds it.
     */
    private suspend fun submitAndAwait(task: TransTaskChannel.JsTask, await: suspend () -> Result<String>) = coroutineScope {
        // UNDISPATCHED runs await() on the current thread up to its first suspension, so its
        // waiter is registered before submitTask queues the task; the outer await() returns that
        // waiter's Result.
        async(start = CoroutineStart.UNDISPATCHED) { await() }.also { taskChannel.submitTask(task) }.await()
    }

    // { 指令解析结果传递的管道
    internal val pendingCallbacks = ConcurrentHashMap<String, Continuation<Result<String>>>()

    // { 必须统一处理 js加载 队列
    internal val taskChannel = TransTaskChannel()

    /**
     * 获取ble getBleCommands 的返回参数 cmdRequest 必须留至最终结果回来时使用
     * @return byffer数组
     */
    override suspend fun sendCommand(cmdRequest: BaseCmdRequest<*>, priority: JsPkgPriority): Result<String> {
        val task = TransTaskChannel.JsTask(cmdRequest, "getBleCommands", priority)
        return try {
            withTimeout(JS_TIME_OUT_DUR_MS) {
                submitAndAwait(task) { awaitTransactionResult3(cmdRequest) }
            }.also { result ->
                if (cmdRequest.instance != "heartBeat") {
                    GovLog.verbose(TAG) {
                        "getBleCommands ${cmdRequest.instance} result:$result"
                    }
                }
            }
        } catch (e: Exception) {
            GovLog.debug(TAG) { "getBleCommands failure: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * 获取mqtt 返回payload 参数 cmdRequest 必须留至最终结果回来时使用
     * @return payload
     */
    override suspend fun sendCommandForResult(cmdRequest: BaseCmdRequest<*>, priority: JsPkgPriority): Result<String> {
        val task = TransTaskChannel.JsTask(cmdRequest, "getMqttPayload", priority)
        return try {
            withTimeout(JS_TIME_OUT_DUR_MS) {
                submitAndAwait(task) { awaitTransactionResult4(cmdRequest) }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // { 核调

    internal suspend fun callJavaScript(cmdRequest: BaseCmdRequest<*>, method: String, priority: JsPkgPriority): Result<String> {
        // Example: with SKU_SELF, sku "X1" and method "getBleCommands", the url is
        // "javascript:window.X1.getBleCommands({...})"; any other priority uses the "COMMON"
        // package and calls window.common instead.
        val sku = if (priority == JsPkgPriority.SKU_SELF) cmdRequest.sku else "COMMON"
        checkCurJsPkgFolder(sku) // 初始化或切换
        val json = cmdRequest.toJson()
        val skuFunName = if (sku == "COMMON") sku.lowercase() else sku
        val url = "javascript:window.${skuFunName}.${method}($json)"
        // 控制台打印日志，方便验证
        if (cmdRequest.instance != "heartBeat") {
            GovLog.verbose(TAG) { "callJavaScript sku:$sku, method:$method, request:${cmdRequest.toJson()}" }
        }
        // A fallback exists only for SKU_SELF. If the sku script answers 450, the same method runs
        // on window.common with redirect disabled, so the fallback's reply comes back raw and
        // cannot redirect again.
        val redirectCall: (suspend () -> Result<String>)? = when (priority == JsPkgPriority.SKU_SELF) {
            true -> suspend {
                loadJs("javascript:window.common.${method}(${cmdRequest.toJson()})", isRedirectEnable = false)
            }
            else -> null
        }
        return loadJs(url, redirectCall)
    }

    internal suspend fun callReadBleInstance(cmdRequest: BaseCmdRequest<*>): Result<String> {
        val sku = cmdRequest.sku
        checkCurJsPkgFolder(sku) // 初始化或切换
        // getBleRead takes no arguments; the request only chooses which sku page is loaded.
        val url = "javascript:window.${sku}.getBleRead()"
        GovLog.error(TAG) { "callReadBleInstance sku:$sku, url:$url, request:${cmdRequest.toJson()}" }
        // Redirect is disabled, so the raw reply is returned without parsing its status.
        val result = loadJs(url, isRedirectEnable = false)
        GovLog.error(TAG) { "callReadBleInstance ${cmdRequest.instance} result:$result" }
        return result
    }

    /**
     * 如果sku变了，需要重新加载新的脚本
     * @param sku
     */
    private suspend fun checkCurJsPkgFolder(sku: String) {
        // 1 : 数据已处理，直接返回
        if (currentSku == sku && downloadState.get() != 0) {
            // 1: 其他情况正在初始化，加入等待队列
            if (downloadState.get() == 1) {
                // Suspends until the loading page reaches 100% or onDestroy resumes it, then
                // returns without loading the page again.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    pendingContinuation = continuation
                }
            }
            return
        }
        // Set before the first suspension so that later callers for the same sku take the waiting
        // branch above instead of starting another load.
        downloadState.set(1)
        currentSku = sku

        // 脚本存放在 sku_protocol 下
        val folder = Utils.getApp().dataDir.path + File.separator + "/sku_protocol"
        // 读取该sku对应的html
        val file = File(folder, sku + ".html")
        // When the file is missing, triggerRetryDownload suspends until the download request ends.
        // The page is then loaded from the same path whatever that outcome was.
        if (!file.exists()) {
            GovLog.debug(TAG) { "file not exists: ${file.absolutePath}" }
            GovLog.debug(TAG) { "folder: $folder" }
            // 防止没有加载，主动调一次
            triggerRetryDownload(sku)
        }
        val path = file.absolutePath
        GovLog.verbose(TAG) { "load path: $path" }
        // 2 : 如果状态为初始化，加载新的Html进行Js初始化
        mWebView.webViewClient = object : WebViewClient() {}
        mWebView.loadUrl("file://${path}")
        // 等待页面加载完成
        suspendCancellableCoroutine<Unit> { continuation ->
            var pending: CancellableContinuation<Unit>? = continuation
            // Each load installs a new chrome client that resumes this load's waiter and any
            // parked caller.
            mWebView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Partial progress is ignored; only a report of 100 counts as the page being
                    // ready.
                    if (newProgress < 100) return
                    GovLog.verbose(TAG) { "page loaded: $path" }
                    downloadState.set(2)
                    pendingContinuation?.resume(true)
                    pendingContinuation = null
                    // pending is set to null after the resume because a second 100% report would
                    // otherwise resume the continuation twice, which throws IllegalStateException.
                    pending?.resume(Unit)
                    pending = null
                }
            }
        }
    }

    /**
     * 方法执行挂起等待
     * @param script string
     * @return result
     */
    private suspend fun loadJs(
        script: String,
        redirectCall: (suspend () -> Result<String>)? = null,
        isRedirectEnable: Boolean = true
    ): Result<String> {
        // Kept outside the try so that the catch block can add the raw reply to its error message.
        var result: String? = null
        return try {
            // 2. 创建超时任务
            val jsResult = withTimeout(JS_TIME_OUT_DUR_MS) { loadJsAwait(script) }
            result = jsResult

            // 不需要判断status时直接返回
            if (!isRedirectEnable) {
                return Result.success(jsResult)
            }
            // A reply that is not valid JSON throws here and ends up in the catch block as a
            // failure.
            val response = Gson().fromJson<StatusResp>(jsResult, StatusRespTypeToken().type)

            when (response.status) {
                // 如果为200是可以进行拆包了, 最终都要执行查结果
                200 -> {
                    // 记录结果
                    GovLog.verbose(TAG) { "loadJs result: $jsResult" }
                    Result.success(jsResult)
                }
                // 当status为450，表示没找到执行方法，判断是否走指定方法
                450 -> {
                    if (redirectCall != null) {
                        // The fallback's own Result, success or failure, is returned unchanged.
                        redirectCall()
                    } else {
                        val error = Exception("方法未找到且重定向失败，redirectCall：$redirectCall")
                        Result.failure(error)
                    }
                }
                else -> {
                    // 其他的全部认为失败
                    val error = Exception("loadJs(" + script + ") failure: " + response.message)
                    GovLog.debug(TAG) { "loadJs failure: ${error.message}" }
                    Result.failure(error)
                }
            }
        } catch (e: Exception) {
            // 超时等异常处理
            GovLog.debug(TAG) { "loadJs error: ${e.message}" }
            // The message combines the cause, the raw reply (null if the timeout hit first) and
            // the script.
            val exception = Exception("loadJs: ${e.message} \n result:${result}, url:${script}")
            Result.failure(exception)
        }
    }

    private var accountTopic: String? = null
    /**
     * Created by WebViewInitializer on first access, which also means at the first page load.
     */
    internal val mWebView: WebView by lazy(WebViewInitializer)

    init {
        // 串行消费 js 任务，结果交给等待方
        globalLaunch(Dispatchers.Main) {
            // Runs on the main dispatcher because WebView methods must be called on the UI thread.
            taskChannel.runTaskLoop { task -> handleJsTask(task) }
        }
    }

    fun setAccountTopic(accountTopic: String) {
        this.accountTopic = accountTopic
    }

    /**
     * Unlike setAccountTopic, this setter accepts null and so can clear the stored topic.
     */
    fun setAccountTopicNullable(accountTopic: String?) {
        this.accountTopic = accountTopic
    }

    fun getAccountTopic(): String? = accountTopic

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebSettings(view: WebView) {
        val settings = view.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.allowFileAccess = true
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportMultipleWindows(true)
        settings.defaultTextEncodingName = "utf-8"
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = false
    }

    /**
     * 重试主动下载脚本
     */
    private suspend fun triggerRetryDownload(sku: String) {
        // Captured from inside the suspend block so that the finally block can cancel the
        // download.
        var downloadJob: Job? = null
        try {
            // Suspends until the sku's package request has ended (true: fetched). The finally
            // block cancels the job if it is still active.
            suspendCancellableCoroutine<Boolean> { continuation ->
                downloadJob = globalLaunch {
                    GovLog.debug(TAG) { "retry download: $sku" }
                    // retryDownloadSku receives the continuation and resumes it when the sku's
                    // package request ends.
                    retryDownloadSku(sku, continuation)
                }
            }
        } finally {
            // 确保任何情况下都取消任务
            if (downloadJob?.isActive == true) {
                // Reached when the caller is cancelled, for example by the outer timeout, while
                // the download coroutine is still running.
                downloadJob?.cancel()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clearing the sku and the state makes the next call reload the page from scratch.
        currentSku = ""
        downloadState.set(0)
        pendingCallbacks.clear()
        globalLaunch {
            // Releases a caller parked in checkCurJsPkgFolder; it returns and continues without a
            // loaded page.
            pendingContinuation?.resume(false)
            pendingContinuation = null
        }
    }
}
