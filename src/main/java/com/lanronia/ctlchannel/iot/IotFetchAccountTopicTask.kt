/*
 * Fetches the account's IoT topic on the IO dispatcher, then on the main thread stores it in
 * Iot.account and starts a new connect attempt through Iot.doConnect. Being offline and request
 * errors become failed responses rather than exceptions. An expired token or a changed password
 * runs its handler and cancels the IO block. Success clears Iot.connecting and resets
 * Iot.reconnectTimes to 0 before reconnecting; failure only clears Iot.connecting.
 */
package com.lanronia.ctlchannel.iot

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ctlchannel.iot.http.IotResponse
import com.lanronia.ctlchannel.iot.http.iotServer
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The result is handled in a child coroutine launched on Dispatchers.Main, so this function
 * returns before the topic is saved.
 */
internal suspend fun CoroutineScope.fetchAccountTopic() {
    try {
        val response: BaseResponse<IotResponse> = withContext(Dispatchers.IO) {
            val result = try {
                // Connectivity is checked first so no request is sent offline; the network-error
                // response then takes the failure branch.
                if (!NetworkUtils.isConnected()) {
                    GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                    return@withContext BaseResponse.networkError()
                }
                iotServer.getIotInfo()
            } catch (e: Throwable) {
                GovLog.debug("HttpLog") { "http request error:${e.message}" }
                // Any throwable from the request becomes an error response, so the code below sees
                // a failed BaseResponse instead of an exception.
                return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
            }
            // Token and password checks run outside the request's error handling
            result.apply {
                if (isTokenExpired) {
                    handlerTokenExpired()
                    // cancel() resolves to the withContext scope, because apply's receiver is the
                    // response, which has no cancel.
                    cancel()
                }
                if (isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
            }
        }
        launch(Dispatchers.Main) {
            val entity = response.data
            // Success needs both the success flag and a non-null payload; either one missing takes
            // the failure branch.
            if (response.isSuccess && entity != null) {
                val accountTopicV1 = entity.topic
                GovLog.info(Iot.TAG) { "accountTopic = $accountTopicV1 " }
                // The save is skipped when Iot.account is null, yet the reset and doConnect below
                // still run.
                Iot.account?.saveAccount(accountTopicV1, "", "")
                Iot.connecting = false
                Iot.reconnectTimes = 0
                Iot.doConnect()
            } else {
                GovLog.info(Iot.TAG) { "获取iot信息失败" }
                Iot.connecting = false
            }
        }
    } catch (e: Exception) {
        GovLog.info(Iot.TAG) { "获取iot信息失败:${e.message}" }
        Iot.connecting = false
    }

}
