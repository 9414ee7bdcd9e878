/*
 * Submits a feedback request on an IO coroutine and publishes the outcome through LiveData, and
 * starts a file upload for a content Uri. Every submit path ends in a BaseResponse: no connection
 * gives a network-error response, a thrown exception is converted into one, and otherwise the
 * service reply is used. Replies flagged as token-expired or password-changed go to the shared
 * handlers first, and the scope is then cancelled.
 */
package com.lanronia.pad.biz.personal.ui.question.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.upload.UploadManager
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.UriUtils
import com.lanronia.pad.biz.personal.api.feedbackService
import com.lanronia.pad.biz.personal.bean.AddFeedbackRequest
import com.lanronia.pad.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddFeedbackViewModel: BaseViewModel() {

    /**
     * Observers get one value per submit. That value can be the server reply, a network-error
     * response or a response converted from an exception.
     */
    val submitResult = MutableLiveData<BaseResponse<Any>>()

    //提交反馈
    fun submitFeedback(request: AddFeedbackRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            val response: BaseResponse<Any> = withContext(Dispatchers.IO){
                val result = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog"){ StringUtils.getString(R.string.net_error_retry) }
                        // This return exits only the withContext block, so the network-error
                        // response is still posted below.
                        return@withContext BaseResponse.networkError()
                    }
                    feedbackService.addFeedback(request)
                }catch (e: Throwable){
                    GovLog.debug("HttpLog"){"http request error:${e.message}"}
                    // Any Throwable from the check or the call is turned into a typed response
                    // instead of being rethrown.
                    val eRes = ExceptionHandler.fromThrowable(e).covert2Response<Any>()
                    return@withContext eRes
                }
                // cancel the request scope after handing an expired session to the shared handlers
                if (result.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                if (result.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                result
            }
            submitResult.postValue(response)
        }
    }

    //上传文件
    fun uploadFile(uri: Uri) {
        // The file path is resolved on the caller's thread, before the IO coroutine starts.
        val compressedPath = UriUtils.getFilePath(uri) ?: ""
        viewModelScope.launch(Dispatchers.IO) {
            UploadManager.executeUpload(compressedPath, object : UploadManager.UploadListener {
                override fun onComplete(result: String?) {
                }
                override fun onProgress(progress: Int) {
                }
            })
        }
    }
}
