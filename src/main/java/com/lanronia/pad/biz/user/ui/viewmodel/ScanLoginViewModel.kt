/*
 * Fetches a login QR code and checks whether it has been scanned, publishing each result through
 * LiveData for the UI to observe. requestQrCode has to run first, because pollQrCodeStatus takes
 * the QR code id from qrCodeData and does nothing while that has no value. Both methods run the
 * request on the IO dispatcher. They turn a missing connection or a thrown error into a
 * BaseResponse rather than letting it propagate.
 */
package com.lanronia.pad.biz.user.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.toast
import com.lanronia.pad.biz.user.api.IUserApi
import com.lanronia.pad.biz.user.bean.response.QrCodeResponse
import com.lanronia.pad.biz.user.bean.response.QrCodeStatusResponse
import com.lanronia.pad.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanLoginViewModel : BaseViewModel() {

    /**
     * 二维码数据
     */
    val qrCodeData = MutableLiveData<QrCodeResponse>()

    /**
     * 二维码状态数据
     */
    val qrCodeStatusData = MutableLiveData<QrCodeStatusResponse>()

    /**
     * 轮询二维码状态
     */
    fun pollQrCodeStatus() {
        // Each call makes a single status request, so repeated polling depends on the caller
        // calling again.
        viewModelScope.launch {
            // When no QR code has been loaded yet, the coroutine ends without a request.
            qrCodeData.value?.let {
                GovLog.info(TAG) { "pollQrCodeStatus qrCodeId = ${it.qrCodeId}" }
                val result = withContext(Dispatchers.IO) {
                    val result: BaseResponse<QrCodeStatusResponse> = try {
                        if (!NetworkUtils.isConnected()) {
                            GovLog.debug("HttpLog") {
                                StringUtils.getString(R.string.net_error_retry)
                            }
                            // This returns a network-error response from the withContext block, so
                            // no service is created.
                            return@withContext BaseResponse.networkError<QrCodeStatusResponse>()
                        }
                        val service =
                            GovHttpUtils.createService(IUserApi::class.java)
                        // A null id is sent as an empty string instead of skipping the request.
                        val qrCodeId = it.qrCodeId?:""
                        service.getQrCodeStatus(qrCodeId)
                    } catch (e: Throwable) {
                        GovLog.debug("HttpLog") { "http request error:${e.message}" }
                        // Any failure, including errors from creating the service, becomes a
                        // response, so the caller always gets a value.
                        return@withContext ExceptionHandler.fromThrowable(e).covert2Response<QrCodeStatusResponse>()
                    }
                    if (result.isTokenExpired) {
                        handlerTokenExpired()
                        // Cancelling here makes withContext throw CancellationException, so the
                        // status LiveData is not updated after the token handler runs.
                        cancel()
                    }
                    if (result.isPasswordChange) {
                        handlerPasswordChange()
                        cancel()
                    }
                    result
                }
                // The data can be null for error responses, so observers may receive null.
                qrCodeStatusData.value = result.data
            }
        }
    }

    fun requestQrCode(showLoading: Boolean = true) {
        viewModelScope.launch {
            // With showLoading false the request runs without a loading indicator.
            if(showLoading)showLoadingDelayed()
            val result = withContext(Dispatchers.IO) {
                val result: BaseResponse<QrCodeResponse> = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") {
                            StringUtils.getString(R.string.net_error_retry)
                        }
                        return@withContext BaseResponse.networkError<QrCodeResponse>()
                    }
                    val service =
                        GovHttpUtils.createService(IUserApi::class.java)
                    service.getQrCode()
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response<QrCodeResponse>()
                }
                if (result.isTokenExpired) {
                    handlerTokenExpired()
                    // As in polling, cancelling skips dismissLoading and the qrCodeData update
                    // below.
                    cancel()
                }
                if (result.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                result
            }

            dismissLoading()
            // Only a broken network shows a toast, and other failures just publish whatever data
            // the response holds.
            if (result.isNetworkBroken) {
                toast(R.string.net_error_retry)
            }
            qrCodeData.value = result.data
        }
    }

}
