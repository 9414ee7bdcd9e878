/*
 * Re-issues a request's method through callJavaScript with JsPkgPriority.COMMON, logging the
 * redirect at error level first.
 */
package com.lanronia.script

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.bean.BaseCmdRequest
import com.lanronia.script.constant.JsPkgPriority

internal class RedirectCall(
    private val request: BaseCmdRequest<*>,
    private val method: String
) {
    /**
     * Keeps the same request and method and returns callJavaScript's Result unchanged.
     */
    suspend operator fun invoke() : Result<String> {
        GovLog.error(TAG, RedirectLogMessage)
        return ProtocolManager.callJavaScript(request, method, JsPkgPriority.COMMON)
    }
}
