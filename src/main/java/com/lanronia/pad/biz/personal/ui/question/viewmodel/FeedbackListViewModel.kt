/*
 * Fetches the feedback list off the main thread and publishes the result through LiveData. The
 * request runs on the IO dispatcher, and a missing connection or any thrown error becomes an error
 * BaseResponse that is posted like a normal one. Token-expired and password-changed results call
 * the shared handlers and cancel the block instead of being posted.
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
import com.lanronia.pad.biz.personal.bean.FeedbackBean
import com.lanronia.pad.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackListViewModel :BaseViewModel(){

    /**
     * Holds the latest response, whether success or error; it is written with postValue because
     * the writer runs on an IO thread.
     */
    val feedbackResult = MutableLiveData<BaseResponse<FeedbackBean>>()
    fun requestFeedbackList(){
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext<BaseResponse<FeedbackBean>>(Dispatchers.IO){
                val result = try {
                    if (NetworkUtils.isConnected()) {
                        feedbackService.getFeedbackList(3, Int.MAX_VALUE)
                    } else {
                        GovLog.debug("HttpLog") {
                            StringUtils.getString(R.string.net_error_retry)
                        }
                        return@withContext BaseResponse.networkError()
                    }
                }catch (t:Throwable){
                    GovLog.debug("HttpLog") {
                        "http request error:${t.message}"
                    }
                    // Any throwable, not only network errors, is mapped to a response, so
                    // observers get a value instead of the coroutine failing.
                    return@withContext ExceptionHandler.fromThrowable(t).covert2Response()
                }
                result.apply {
                    if(isTokenExpired){
                        handlerTokenExpired()
                        // cancel() does not throw, so the password check below still runs;
                        // withContext then ends cancelled instead of returning, and postValue is
                        // skipped.
                        this@withContext.cancel()
                    }
                    if(isPasswordChange){
                         handlerPasswordChange()
                        this@withContext.cancel()
                    }
                }

            }
            feedbackResult.postValue(response)
        }
    }
}
