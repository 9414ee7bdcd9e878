/*
 * Wraps a numeric result code, an optional payload and the source type as a BaseResponse, where
 * success means the code equals ReqCode.codeOk. The companion factories each fix one outcome code
 * for timeouts, parse failure, unknown error, disconnection or missing connection, and give
 * ReqCode.emptyData() as payload, so callers tell these apart only by code.
 */
package com.lanronia.ctlchannel.resp

import com.lanronia.ctlchannel.core.ReqCode
import com.lanronia.ctlchannel.core.SourceType

data class ApiResponse<T>(var code: Int, var data: T?, var sourceType: SourceType) :
    BaseResponse<T>() {
    override val responseCode: Int
        get() = code
    override val responseCodeStr: String
        get() = code.toString()

    /**
     * Casts data to T without a check, so a null payload is returned as it is.
     */
    @Suppress("UNCHECKED_CAST")
    @get:Throws(Exception::class)
    override val responseData: T
        get() = data as T

    override fun isSuccess(): Boolean {
        return code == ReqCode.codeOk
    }

    companion object {

        fun <T> resp4ReqTimeOut(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeReqTimeout,
                ReqCode.emptyData(),
                sourceType
            )
        }

        fun <T> resp4BackTimeOut(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeBackTimeout,
                ReqCode.emptyData(),
                sourceType
            )
        }

        fun <T> resp4ParseFailed(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeParseFailed,
                ReqCode.emptyData(),
                sourceType
            )
        }

        fun <T> resp4UnknowError(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeUnknownError,
                ReqCode.emptyData(),
                sourceType
            )
        }

        /**
         * 忽略回包，按发送结果返回
         */
        fun <T> resp4SendResultIgnoreBack(sourceType: SourceType, isSuc: Boolean): ApiResponse<T> {
            return ApiResponse<T>(
                if (isSuc) ReqCode.codeOk else ReqCode.codeSendFailed,
                null,
                sourceType
            )
        }

        fun <T> resp4SendTimeOut(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeSendTimeout,
                ReqCode.emptyData(),
                sourceType
            )
        }

        fun <T> resp4ClientDisConnect(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeClientDisconnect,
                ReqCode.emptyData(),
                sourceType
            )
        }

        fun <T> resp4UnConnected(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeUnconnected,
                ReqCode.emptyData(),
                sourceType
            )
        }

        /**
         * A heartbeat counts as success because it carries codeOk, yet its data is only the empty
         * placeholder.
         */
        fun <T> resp4Heart(sourceType: SourceType): ApiResponse<T> {
            return ApiResponse<T>(
                ReqCode.codeOk,
                ReqCode.emptyData(),
                sourceType
            )
        }
    }
}
