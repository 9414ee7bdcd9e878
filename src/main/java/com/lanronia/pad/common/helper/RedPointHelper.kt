/*
 * Keeps an in-memory list of red-dot prompts synced with a remote service and answers whether any
 * prompt still has a reply flagged. requestReplies fetches prompts on the caller's scope and
 * replaces the shared list on success, then reports to a callback on the main thread.
 * clearRedPoint posts the ids to clear in the background and, on success, unflags the matching
 * local prompts. hasReply reads that same list, so its answer reflects whichever of these calls
 * finished last.
 */
package com.lanronia.pad.common.helper

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.bean.request.ClearRedPointRequest
import com.lanronia.pad.common.bean.respone.RedDotPrompt
import com.lanronia.pad.common.bean.respone.RedPointInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RedPointHelper {
    /**
     * Built on first access, so the HTTP service is created only once a request is actually made.
     */
    val redPointService: RedPointService by lazy {
        GovHttpUtils.createService(RedPointService::class.java)
    }

    /**
     * A copy-on-write list lets hasReply iterate while IO coroutines modify the list. clear
     * followed by addAll is not one atomic step, so a reader in between can briefly see an empty
     * list.
     */
    val redDotPrompts = CopyOnWriteArrayList<RedDotPrompt>()

    /**
     * Launches on GlobalScope, so the request is not tied to any caller's lifecycle and the method
     * returns immediately.
     */
    fun clearRedPoint(ids: IntArray) {
        val request = ClearRedPointRequest(ids.toList(), 1)
        GlobalScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                val response = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        // With no connection, the request is skipped and a network-error response
                        // is returned instead.
                        return@withContext BaseResponse.networkError<Any>()
                    }
                    redPointService.clearRedPoint(request)
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response<Any>()
                }
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                // This check runs after the token-expired check, so a response flagged both ways
                // calls both handlers.
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                response
            }
            if (response.isSuccess) {
                // For each id, only the first prompt with that replyId is unflagged. For example,
                // ids [3, 5] against prompts with replyIds 3 and 4 clears prompt 3 and ignores 5.
                ids.forEach {
                    redDotPrompts.firstOrNull { prompt -> prompt.replyId == it }?.apply {
                        reply = false
                    }
                }
            }
        }
    }

    /**
     * Returns false for an empty list. Once a reply is found the result stays true, but
     * return@forEach only ends that iteration, so the scan continues to the end.
     */
    val hasReply: Boolean
        get() {
            var hasReply = false
            if (redDotPrompts.isNotEmpty()) {
                redDotPrompts.forEach {
                    if (it.reply) {
                        hasReply = true
                        return@forEach
                    }
                }
            }
            return hasReply
        }

    fun requestReplies(coroutineScope: CoroutineScope, callback: RequestRedPointCallback?) {
        coroutineScope.launch {
            val response = withContext(Dispatchers.IO) {
                val response = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError<RedPointInfo>()
                    }
                    redPointService.getRedPointInfo()
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e)
                        .covert2Response<RedPointInfo>()
                }
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                response
            }
            if (response.isSuccess) {
                // A null prompt list leaves the previous local prompts untouched instead of
                // clearing them.
                response.data?.redDotPrompts?.let {
                    redDotPrompts.clear()
                    redDotPrompts.addAll(it)
                }
            }
            // Runs whether or not the request succeeded, so the callback receives null when no
            // data came back.
            withContext(Dispatchers.Main) {
                callback?.onRedPointResult(response.data?.redDotPrompts)
            }
        }
    }
}
