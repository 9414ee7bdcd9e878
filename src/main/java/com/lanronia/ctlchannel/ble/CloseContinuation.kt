/*
 * Holds continuation state for BleClientProxy.closeSuspend. On resumption it stores the result,
 * sets the sign bit of label and calls closeSuspend again with itself. The file-level suppression
 * lets it extend the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanronia.ctlchannel.ble

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CloseContinuation(
    private val proxy: BleClientProxy,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedValue: Any? = null
    override fun invokeSuspend(kResult: Result<Any?>): Any? {
        this.result = kResult
        this.label = this.label or Integer.MIN_VALUE
        return BleClientProxy.closeSuspend(proxy, this)
    }
}
