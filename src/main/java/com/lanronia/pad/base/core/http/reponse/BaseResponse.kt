/*
 * Holds a server reply's status, message and data, and classifies the reply by status alone: 401
 * means an expired token, 409 a password changed elsewhere, 200 success and 4000 a broken network.
 */
package com.lanronia.pad.base.core.http.reponse

import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

@Keep
open class BaseResponse<T>(
    var status: Int = -1,
    var message: String? = ""
) {
    /**
     * Stays null unless something sets it, whatever the status.
     */
    var data: T? = null

    /**
     * 是否是 token 失效
     * @return true token 失效，false token 有效
     */
    val isTokenExpired: Boolean
        get() = status == 401

    /**
     * 是否是账号异地登录
     * @return true 账号异地登录，false 账号没异地登录
     */
    val isPasswordChange: Boolean
        get() = status == 409

    /**
     * 是否是请求成功
     * @return true 请求成功，false 请求失败
     */
    val isSuccess: Boolean
        get() {
            var isReqSuccess = false
            try {
                isReqSuccess = status == 200
            } catch (e: Exception) {

            }
            return isReqSuccess
        }

    val isNetworkBroken: Boolean
        get() = status == NETWORK_BROKEN_STATUS

    companion object {
        const val NETWORK_BROKEN_STATUS = 4000

        fun <T> emptySuccess() = BaseResponse<T>(1, "")
        /**
         * Gives status 4000, so isNetworkBroken is true, with the retry message read from string
         * resources.
         */
        fun <T> networkError() = BaseResponse<T>(
            status = NETWORK_BROKEN_STATUS,
            message = StringUtils.getString(R.string.net_error_retry)
        )
    }
}
