/*
 * Lazy log message for a request result callback. It reads the reference's element when invoked,
 * so it shows the value held at that time.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import kotlin.jvm.internal.Ref

class SendComposeCallbackLog(private val response: Ref.ObjectRef<*>) : () -> String {
    override fun invoke(): String {
        return "---------------->请求结果回调: ${response.element}"
    }
}
