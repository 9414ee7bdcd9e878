/*
 * Runs a password login request and publishes the response through loginResult. The request runs
 * on the IO dispatcher inside viewModelScope, with loading shown before it and dismissed after it.
 * A missing connection and any thrown error both become error responses rather than exceptions. A
 * token-expired or password-changed response triggers its handler and cancels the work.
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
import com.lanronia.pad.biz.user.api.IUserApi
import com.lanronia.pad.biz.user.bean.reqeust.LoginRequest
import com.lanronia.pad.biz.user.bean.response.LoginResponse
import com.lanronia.pad.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PasswordLoginViewModel :BaseViewModel() {

    val loginResult = MutableLiveData<BaseResponse<LoginResponse>>()
    fun login(email: String, password: String) {
        val request = LoginRequest(email, password, "", "")
        viewModelScope.launch {
            showLoadingDelayed()
            val apiResponse =
                withContext(Dispatchers.IO) {
                    try {
                        if (!NetworkUtils.isConnected()) {
                            GovLog.debug("HttpLog") {
                                StringUtils.getString(R.string.net_error_retry)
                            }
                            // Returning from the withContext block here, and in the catch, skips
                            // the apply below. Only responses from the API call are checked for
                            // token expiry or a password change.
                            return@withContext BaseResponse.networkError()
                        }
                        GovHttpUtils.createService(IUserApi::class.java)
                            .login(request)
                    } catch (e: Throwable) {
                        // e 即异常信息
                        GovLog.debug("HttpLog"){"http request error:${e.message}"}
                        return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                    }.apply {
                        if (isTokenExpired) {
                            handlerTokenExpired()
                            // Cancelling the withContext scope ends the block in cancellation, so
                            // the loading dismissal and result posting below do not run for these
                            // responses.
                            cancel()
                        }
                        if (isPasswordChange){
                            handlerPasswordChange()
                            cancel()

                        }
                    }
                }
            dismissLoading()
            // This is set on the main thread, since viewModelScope resumes there after withContext
            // returns.
            loginResult.value = apiResponse
        }
    }
}
