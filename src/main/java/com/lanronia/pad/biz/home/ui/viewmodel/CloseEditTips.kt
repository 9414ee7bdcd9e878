/*
 * Tells the server that the edit tip was closed and, after a successful reply, records this
 * locally under a per-account key. The request runs on the IO dispatcher in the same way as the
 * token refresh: being offline or a thrown error gives a failed response, and expired-token or
 * password-changed replies call their handlers and cancel. A failure returns silently with no
 * local change.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.CloseTips
import com.lanronia.pad.common.manager.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * Key is the account id plus "_edit_tips", e.g. account 42 gives "42_edit_tips".
 */
private object mkStorageName : () -> String {
    override fun invoke(): String {
        return "${UserInfoManager.getUserInfo().accountId}_edit_tips"
    }
}

internal suspend fun MainViewModel.submitCloseEditTips() {
    // Built before the request, from the account signed in at call time.
    val localEditTipsFormat = mkStorageName()
    val closeTips = CloseTips(1)
    val response = withContext(Dispatchers.IO) {
        val result: BaseResponse<Any>
        try {
            if (!NetworkUtils.isConnected()) {
                GovLog.debug("HttpLog", NetErrorRetryMessage)
                return@withContext BaseResponse.networkError()
            }
            result = homeApiService.submitCloseTip(closeTips)
        } catch (t: Throwable) {
            GovLog.debug("HttpLog", HttpRequestErrorMessage(e = t))
            return@withContext ExceptionHandler.fromThrowable(t).covert2Response()
        }
        if (result.isTokenExpired) {
            handlerTokenExpired()
            cancel()
        }
        val password = result.isPasswordChange
        if (password?:false) {
            handlerPasswordChange()
            cancel()
        }
        result
    }
    if (!response.isSuccess) {
        return
    }
    // Written synchronously, and only after a successful reply.
    GovStorageUtils.getInstance().putBooleanSync(localEditTipsFormat, true)

}
