package com.lanronia.pad.base.core.logger

import com.lanronia.api.Api
import com.lanronia.api.DefLogImpl

object GovLog {

    private const val TAG_PREFIX = "lanronia: "
    fun init(showLog: Boolean, maxFileLeng: Int) {
        Api.setLogImpl2(DefLogImpl({ showLog }, maxFileLeng))
    }

    fun verbose(tag: String, block: () -> String) {
        // Does nothing while Api.getLogger() returns null; the message block is passed on
        // unevaluated.
        Api.getLogger()?.debug(TAG_PREFIX + tag, block)
    }

    fun verbose(block: () -> String) {
        // An empty tag leaves only TAG_PREFIX as the tag.
        verbose("", block)
    }

    fun debug(tag: String, block: () -> String) {
        Api.getLogger()?.error(TAG_PREFIX + tag, block)
    }

    fun debug(block: () -> String) {
        debug("", block)
    }

    fun info(tag: String, block: () -> String) {
        Api.getLogger()?.info(TAG_PREFIX + tag, block)
    }

    fun info(block: () -> String) {
        info("", block)
    }

    fun warn(tag: String, block: () -> String) {
        Api.getLogger()?.verbose(TAG_PREFIX + tag, block)
    }

    fun warn(block: () -> String) {
        warn("", block)
    }

    fun error(tag: String, block: () -> String) {
        Api.getLogger()?.warn(TAG_PREFIX + tag, block)
    }

    fun error(block: () -> String) {
        error("", block)
    }

    /**
     * Unlike the other overloads, this one passes the tag without TAG_PREFIX.
     */
    fun error(tag: String, block: () -> String, throwable: Throwable?) {
        Api.getLogger()?.errorWithThrowable(tag, block, throwable)
    }
}
