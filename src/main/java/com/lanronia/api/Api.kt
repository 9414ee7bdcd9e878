/*
 * Holds the process-wide logger, a log-op hook and an interceptor provider.
 */
package com.lanronia.api

import android.util.Log
import okhttp3.Interceptor

object Api {
    var logger: AbsLog? = null
        private set
    var logOp: ILogOp? = null
    var interceptorsProvider:((Boolean)->List<Interceptor>)? = null
    /**
     * 添加时，只有优先级高的Log实现才能成功添加
     */
    @Synchronized
    fun setLogImpl(log:AbsLog) {
        // With no logger yet the baseline is -1, so a priority of 0 or more wins. An equal
        // priority keeps the current logger.
        val priority4Last = logger?.priority() ?: -1
        val priority4Cur = log.priority()
        val compareTo = priority4Cur.compareTo(priority4Last)
        Log.i("Api","setLogImpl() priority4Last = $priority4Last ; priority4Cur = $priority4Cur ; compareTo = $compareTo ; log = $log")
        if (compareTo > 0){
            logger = log
        }
    }
}
