/*
 * Runs a request block on the IO dispatcher and hands back a BaseResponse. No connection yields a
 * network-error response, and any thrown exception is mapped through ExceptionHandler. Responses
 * flagged as token-expired or password-changed post an HttpEvent and then cancel the request's
 * scope.
 */
package com.lanronia.pad.base.core.http

import android.annotation.SuppressLint
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import com.lanronia.pad.base.core.http.bean.HttpEvent

@SuppressLint("MissingPermission")
suspend inline fun <T> httpRequest(crossinline call: suspend CoroutineScope.() -> BaseResponse<T>): BaseResponse<T> {
    return withContext(Dispatchers.IO) {
        // The returns in the guard and the catch leave withContext directly and skip apply, so
        // only responses from call() are checked for these flags.
        return@withContext try {
            if (!NetworkUtils.isConnected()) {
                GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                return@withContext BaseResponse.networkError()
            }
            call()
        } catch (e: Throwable) {
            GovLog.debug("HttpLog") { "http request error:${e.message}" }
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }.apply {
            // The event is posted before the scope is cancelled, so subscribers are notified even
            // though the request does not finish normally.
            if (isTokenExpired) {
                handlerTokenExpired()
                this@withContext.cancel()
            }
            if (isPasswordChange) {
                handlerPasswordChange()
                this@withContext.cancel()
            }
        }
    }
}

fun handlerPasswordChange() {
    GovLog.debug("HttpLog") { "http response code=409,password change!" }
    // Receivers distinguish the two cases by PASSWORD_CHANGED here and TOKEN_EXPIRED below.
    EventBus.getDefault().post(HttpEvent(HttpEvent.PASSWORD_CHANGED))
}

fun handlerTokenExpired() {
    GovLog.debug("HttpLog") { "http response code=401,token expired!" }
    EventBus.getDefault().post(HttpEvent(HttpEvent.TOKEN_EXPIRED))
}
