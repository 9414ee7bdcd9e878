package com.lanronia.api

import android.util.Log

/**
 * The default logger behind GovLog: every level goes to logcat while enabledCheck allows it.
 * maxFileLength is the length GovLog.init is given for a log file; this logger writes none.
 */
class DefLogImpl(enabledCheck: () -> Boolean, val maxFileLength: Int) : AbsLog() {
    override val level: Int
        get() = Log.VERBOSE

    init {
        this.enabledCheck = enabledCheck
        logger = object : ILog {
            override fun warn(tag: String, msg: String) { Log.w(tag, msg) }
            override fun verbose(tag: String, msg: String) { Log.v(tag, msg) }
            override fun debug(tag: String, msg: String) { Log.d(tag, msg) }
            override fun info(tag: String, msg: String) { Log.i(tag, msg) }
            override fun error(tag: String, msg: String, throwable: Throwable?) { Log.e(tag, msg, throwable) }
        }
    }
}
