/*
 * Requests a fresh IoT certificate, private key and endpoint on the IO dispatcher, then on the
 * main thread saves them into Iot.account and calls Iot.doConnect again. Being offline and request
 * errors turn into failed responses, while an expired token or a changed password runs its handler
 * and cancels the IO block. Success clears Iot.connecting and resets Iot.reconnectTimes to 0
 * first; failure only clears Iot.connecting.
 */
package com.lanronia.ctlchannel.iot

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ctlchannel.iot.http.IotCertificateResponse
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
 * No catch surrounds this body, so an exception from the IO stage, including cancellation from the
 * token or password branch, reaches the caller and Iot.connecting is left unchanged.
 */
internal suspend fun CoroutineScope.fetchIotCertificate() {
    val response: BaseResponse<IotCertificateResponse> = withContext(Dispatchers.IO) {
        val result = try {
            // The offline check comes before the request, so the network-error response reaches
            // the failure branch without a call being made.
            if (!NetworkUtils.isConnected()) {
                GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                return@withContext BaseResponse.networkError()
            }
            iotServer.getIotKey()
        } catch (e: Throwable) {
            GovLog.debug("HttpLog") { "http request error:${e.message}" }
            // Request throwables are mapped to an error response instead of being thrown on.
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        // Token and password checks run outside the request's error handling
        result.apply {
            if (isTokenExpired) {
                handlerTokenExpired()
                // cancel() here targets the withContext scope, since the response receiver of
                // apply has no cancel.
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
        // Both a success flag and a non-null payload are required; otherwise only the failure log
        // and the connecting reset run.
        if (response.isSuccess && entity != null) {
            val privateKeyV1 = entity.privateKey
            val certificationPemV1 = entity.certificatePem
            val endPointV1 = entity.endpoint
            // The private key is masked as *** in this log entry; trimIndent drops the blank first
            // and last lines and the shared leading spaces.
            GovLog.info(Iot.TAG) {
                ("\n" +
                        "                                            onIotCertificationResponse() privateKey = ***\n" +
                        "                                            onIotCertificationResponse() certificationPem = $certificationPemV1\n" +
                        "                                            onIotCertificationResponse() endPoint = $endPointV1\n" +
                        "                                        ").trimIndent()
            }
            // Skipped when Iot.account is null; the reset and doConnect below still run.
            Iot.account?.saveCertificate(certificationPemV1, privateKeyV1, endPointV1)
            Iot.connecting = false
            Iot.reconnectTimes = 0
            Iot.doConnect()
        } else {
            GovLog.info(Iot.TAG) { "获取iot信息失败" }
            Iot.connecting = false
        }
    }
}
