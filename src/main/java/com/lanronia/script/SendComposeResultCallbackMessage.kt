/*
 * Builds a request-result-callback line from the boxed value. The element is read at invoke time,
 * so it shows the current contents.
 */
package com.lanronia.script

import kotlin.jvm.internal.Ref

class SendComposeResultCallbackMessage(
    private val response: Ref.ObjectRef<*>
) : () -> String {
    override fun invoke(): String {
        return "---------------->请求结果回调: ${response.element}"
    }
}
