/*
 * Holds continuation state for BleClientProxy.disconnectInternal. Each resumption stores the
 * result, sets the sign bit of label and calls disconnectInternal again with itself. It passes
 * resetTimeout, userRequested and the unnamed flag all as false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanronia.ctlchannel.ble

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DisconnectContinuation(
    private val proxy: BleClientProxy,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label = 0
    var savedValue: Any? = null
    var savedFlag: Boolean = false
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return BleClientProxy.disconnectInternal(proxy, resetTimeout = false, false, userRequested = false, this)
    }
}
