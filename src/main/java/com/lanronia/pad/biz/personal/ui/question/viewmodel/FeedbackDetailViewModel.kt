/*
 * Fetches one feedback item's detail and sends a reply to it through the feedback service, then
 * hands each result to the UI through LiveData. Both requests take the same path on an IO
 * coroutine in the view model scope: a connectivity check, then the service call, with any thrown
 * error turned into a response. Token-expired and password-change results run their handlers and
 * cancel the coroutine, so nothing is posted for them.
 */
package com.lanronia.pad.biz.personal.ui.question.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.biz.personal.api.feedbackService
import com.lanronia.pad.biz.personal.bean.FeedbackDetailBean
import com.lanronia.pad.biz.personal.bean.ReplyFeedbackRequest
import com.lanronia.pad.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackDetailViewModel : BaseViewModel() {
    /**
     * Receives the detail result, including network-error and converted-exception responses; it is
     * set with postValue because it is written from an IO thread.
     */
    val feedbackDetailLiveData = MutableLiveData<BaseResponse<FeedbackDetailBean>>()
    /**
     * Receives the reply result under the same rules as the detail result.
     */
    val replyResultLiveData = MutableLiveData<BaseResponse<Any?>>()

    fun replyFeedback(request: ReplyFeedbackRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                val http = try {
                    // The offline check comes before the request, so no call is attempted without
                    // a connection and the network-error response is still posted.
                    if (NetworkUtils.isConnected().not()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    feedbackService.replyFeedback(request)
                } catch (throwable: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${throwable.message}" }
                    // Any throwable from the call becomes an error response, so observers get a
                    // failure result instead of the coroutine ending with the exception.
                    return@withContext ExceptionHandler.fromThrowable(throwable).covert2Response()
                }
                http.apply {
                    if (this.isTokenExpired) {
                        handlerTokenExpired()
                        // BaseResponse is not a coroutine scope, so this cancels the withContext
                        // block; withContext then throws and the post below is skipped. Both
                        // checks run, so a response with both flags calls both handlers.
                        cancel()
                    }
                    if (this.isPasswordChange) {
                        handlerPasswordChange()
                        cancel()
                    }
                }
            }
            replyResultLiveData.postValue(response)
        }
    }

    /**
     * Follows the same steps as replyFeedback, but uses a different service call and a different
     * LiveData.
     */
    fun requestFeedbackDetail(feedbackId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                val http = try {
                    if (NetworkUtils.isConnected().not()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    feedbackService.getFeedbackDetail(feedbackId)
                } catch (throwable: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${throwable.message}" }
                    return@withContext ExceptionHandler.fromThrowable(throwable).covert2Response()
                }
                http.apply {
                    if (this.isTokenExpired) {
                        handlerTokenExpired()
                        cancel()
                    }
                    if (this.isPasswordChange) {
                        handlerPasswordChange()
                        cancel()
                    }
                }
            }
            feedbackDetailLiveData.postValue(response)
        }
    }
}
