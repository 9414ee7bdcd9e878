/*
 * Routes leveled log messages to the logger held by Api, which init installs together with
 * DefLogOp. Each level adds the lanronia: prefix to the tag and passes the message as a lambda, so
 * the text is built only if the logger calls it. The overloads without a tag use an empty tag, and
 * the one-letter names delegate to these levels.
 */
package com.lanronia.pad.base.core.logger

import com.lanronia.api.Api
import com.lanronia.api.DefLogImpl
import com.lanronia.api.DefLogOp

object GovLog {

    private const val TAG_PREFIX = "lanronia: "
    /**
     * showLog is captured in a lambda that returns the value passed here, and maxFileLeng goes to
     * DefLogImpl unchanged.
     */
    fun init(showLog: Boolean, maxFileLeng: Int) {
        Api.setLogImpl(DefLogImpl({ showLog }, maxFileLeng))
        Api.logOp = DefLogOp()
    }

    fun verbose(tag: String, block: () -> String) {
        // Does nothing while Api.logger is null; the message block is passed on unevaluated.
        Api.logger?.verbose(TAG_PREFIX + tag, block)
    }

    fun verbose(block: () -> String) {
        verbose("", block)
    }

    fun debug(tag: String, block: () -> String) {
        Api.logger?.debug(TAG_PREFIX + tag, block)
    }

    fun debug(block: () -> String) {
        debug("", block)
    }

    fun info(tag: String, block: () -> String) {
        Api.logger?.info(TAG_PREFIX + tag, block)
    }

    fun info(block: () -> String) {
        info("", block)
    }

    fun warn(tag: String, block: () -> String) {
        Api.logger?.warn(TAG_PREFIX + tag, block)
    }

    fun warn(block: () -> String) {
        warn("", block)
    }

    fun error(tag: String, block: () -> String) {
        Api.logger?.error(TAG_PREFIX + tag, block)
    }

    fun error(block: () -> String) {
        error("", block)
    }

    fun error(tag: String, block: () -> String, throwable: Throwable?) {
        Api.logger?.errorWithThrowable(tag, block, throwable)
    }

    // The short names the callers use, each at its own level.
    fun v(tag: String, block: () -> String) = verbose(tag, block)
    fun v(block: () -> String) = verbose(block)
    fun d(tag: String, block: () -> String) = debug(tag, block)
    /**
     * The stack trace is joined inside the lambda given to debug, so block and getStackTraceString
     * run only if the logger invokes that lambda.
     */
    fun d(tag: String, block: () -> String, throwable: Throwable?) = debug(tag) { withStack(block, throwable) }
    fun i(tag: String, block: () -> String) = info(tag, block)
    fun i(block: () -> String) = info(block)
    fun log(tag: String, block: () -> String) = info(tag, block)
    fun log(block: () -> String) = info(block)
    fun w(tag: String, block: () -> String) = warn(tag, block)
    fun w(tag: String, block: () -> String, throwable: Throwable?) = warn(tag) { withStack(block, throwable) }
    fun e(tag: String, block: () -> String) = error(tag, block)
    fun e(block: () -> String) = error(block)
    fun e(tag: String, block: () -> String, throwable: Throwable?) = error(tag, block, throwable)

    /**
     * With a null throwable the result is just the block's text; otherwise a newline and the full
     * stack trace follow it.
     */
    private fun withStack(block: () -> String, throwable: Throwable?) =
        block() + (throwable?.let { "\n" + android.util.Log.getStackTraceString(it) } ?: "")
}
