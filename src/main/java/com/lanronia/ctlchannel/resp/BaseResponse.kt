package com.lanronia.ctlchannel.resp

/**
 * A control-channel response as its users read it: the code (also as text), the data and whether
 * it succeeded. ApiResponse is the one kind.
 */
abstract class BaseResponse<T> {
    abstract val responseCode: Int
    abstract val responseCodeStr: String
    abstract val responseData: T
    abstract fun isSuccess(): Boolean
}
