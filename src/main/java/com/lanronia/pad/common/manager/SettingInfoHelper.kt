/*
 * Wraps two hour-clock calls on userServer, a read and an update, in one shared flow. Each method
 * runs the request on the IO dispatcher and turns a missing connection or a thrown error into a
 * failed BaseResponse. It then runs the token-expired and password-change handlers. Back on the
 * caller's context, it passes the outcome to the optional success or failure callback.
 */
package com.lanronia.pad.common.manager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.bean.HourClock
import com.lanronia.pad.common.bean.request.HourClockRequest
import com.lanronia.pad.common.interfaces.userServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

object SettingInfoHelper {
    suspend fun fetchHourClock(
        onSuccess: ((HourClock) -> Unit)? = null,
        onFailure: ((String, Int) -> Unit)? = null
    ) {
        // Every outcome becomes a BaseResponse inside this block, so thrown request errors are
        // caught here and the code below only branches on isSuccess.
        val response = withContext(Dispatchers.IO) {
            val response = try {
                if (NetworkUtils.isConnected()) {
                    userServer.getHourClock()
                } else {
                    GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                    // No request is made while offline; this response takes the failure path
                    // below.
                    return@withContext BaseResponse.networkError()
                }
            } catch (e: Throwable) {
                GovLog.debug("HttpLog") { "http request error:${e.message}" }
                return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
            }
            if (response.isTokenExpired) {
                handlerTokenExpired()
                // cancel() cancels this withContext scope but does not return here, so the
                // password check below still runs; the block then ends cancelled rather than
                // handing back the response, and neither callback is invoked.
                cancel()
            }
            if (response.isPasswordChange) {
                handlerPasswordChange()
                cancel()
            }
            response
        }
        if (response.isSuccess) {
            // A successful response with null data still reports success, with a default
            // HourClock.
            onSuccess?.invoke(response.data ?: HourClock())
        } else {
            // A failure whose message is null invokes no callback at all.
            response.message?.let {
                onFailure?.invoke(it, response.status)
            }
        }
    }

    suspend fun setHourClock(
        open: Int,
        onSuccess: (() -> Unit)? = null, onFailure: ((String, Int) -> Unit)? = null
    ) {
        val response = withContext(Dispatchers.IO) {
            val response = try {
                if (NetworkUtils.isConnected()) {
                    // The open value is sent unchanged inside HourClockRequest; the rest of this
                    // method mirrors fetchHourClock.
                    userServer.updateHourClock(HourClockRequest(open))
                } else {
                    GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                    return@withContext BaseResponse.networkError()
                }
            } catch (e: Throwable) {
                GovLog.debug("HttpLog") { "http request error:${e.message}" }
                return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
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
            onSuccess?.invoke()
        } else {
            response.message?.let {
                onFailure?.invoke(it, response.status)
            }
        }
    }
}
