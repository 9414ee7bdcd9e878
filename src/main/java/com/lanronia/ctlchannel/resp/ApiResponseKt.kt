/*
 * Extension helpers route an ApiResponse to a success or failure callback by isSuccess(), passing
 * data to suc or the code to the optional fail.
 */
@file:JvmName("ApiResponseKt")

package com.lanronia.ctlchannel.resp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun <T> ApiResponse<T>.parseResult(fail: ((code: Int) -> Unit)? = null, suc: (data: T) -> Unit) {
    // Runs the callbacks on the main dispatcher and suspends until they return.
    withContext(Dispatchers.Main) {
        if (isSuccess()) {
            suc(data as T)
        } else {
            fail?.invoke(code)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> ApiResponse<T>.parseResult2(fail: ((code: Int) -> Unit)? = null, suc: (data: T) -> Unit) {
    if (isSuccess()) {
        suc(data as T)
    } else {
        fail?.invoke(code)
    }
}

suspend fun <T> ApiResponse<T>.parseResultNotNull(fail: ((code: Int) -> Unit)? = null, suc: (data: T) -> Unit) {
    withContext(Dispatchers.Main) {
        // A success with null data goes to fail, which then receives codeOk.
        if (isSuccess() && data != null) {
            suc(data!!)
        } else {
            fail?.invoke(code)
        }
    }
}

/**
 * Throws IllegalArgumentException when the response is null or not successful.
 */
fun <T> ApiResponse<T>?.requireSuc() {
    requireNotNull(this)
    require(isSuccess()) { "ApiResponse is failed by $code" }
}
