package com.lanronia.api

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The default log operations behind Api.logOp: checkLogEnabled passes whether the current logger
 * writes (its enabledCheck), false with no logger. The answer comes on the main thread after what
 * is already queued there (such as the caller's loading dialog), as a check made elsewhere would.
 */
class DefLogOp : ILogOp {
    override fun checkLogEnabled(context: Context, result: (Boolean) -> Unit) {
        val enabled = Api.logger?.enabledCheck?.invoke() == true
        Handler(Looper.getMainLooper()).post { result(enabled) }
    }
}
