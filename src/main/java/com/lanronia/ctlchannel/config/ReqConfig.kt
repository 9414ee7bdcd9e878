/*
 * Holds the retry count, delay and timeout settings for a request, plus one shared default.
 */
package com.lanronia.ctlchannel.config

import androidx.annotation.Keep

@Keep
data class ReqConfig(
    var retryCount: Int,
    var connectTimeout: Long,
    var responseBleTimeout: Long,
    var responseIotTimeout: Long,
    var retryDelay: Long
) {
    companion object {

        /**
         * The first two positional arguments set retryCount 3 and connectTimeout 18000. getDefault
         * returns this same instance on every call, so any change to its var fields is seen by
         * every later caller.
         */
        private val sReqConfigDefault = ReqConfig(
            3,
            18000,
            responseBleTimeout = 10000,
            responseIotTimeout = 10000,
            retryDelay = 100
        )


        fun getDefault(): ReqConfig {
            return sReqConfigDefault
        }
    }
}
