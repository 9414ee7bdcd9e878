/*
 * Turns any Throwable from a request into an exception with a numeric status and a message for the
 * user. covert2Response then copies these into a BaseResponse, so failures reach callers as
 * ordinary responses.
 */
package com.lanronia.pad.base.core.http

import com.blankj.utilcode.util.StringUtils
import com.google.gson.JsonParseException
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.res.R
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ExceptionHandler(private val status: Int, override val message: String?,override val cause: Throwable? = null) : RuntimeException(message, cause) {
    companion object {
        const val CODE_NETWORK_ERROR = 4000
        const val CODE_TIMEOUT = 4080
        const val CODE_PARSE_ERROR = 4010
        const val CODE_UNKNOWN_ERROR = 5000

        fun fromThrowable(e: Throwable): ExceptionHandler {
            val string = StringUtils.getString(R.string.net_error_retry)
            // Order matters: UnknownHostException and both timeout types are IOExceptions, so they
            // must come before the IOException branch. Parse errors get an empty message, and an
            // unknown error with no message gets the text "null".
            return when (e) {
                is HttpException,
                is UnknownHostException -> ExceptionHandler(CODE_NETWORK_ERROR, string)
                is ConnectTimeoutException,
                is SocketTimeoutException -> ExceptionHandler(CODE_TIMEOUT, string)
                is IOException -> ExceptionHandler(CODE_NETWORK_ERROR, string)
                is JsonParseException,
                is JSONException -> ExceptionHandler(CODE_PARSE_ERROR, "")
                else -> ExceptionHandler(CODE_UNKNOWN_ERROR, e.message.toString())
            }
        }
    }

    fun <T> covert2Response(): BaseResponse<T> = BaseResponse(status, message)
}
