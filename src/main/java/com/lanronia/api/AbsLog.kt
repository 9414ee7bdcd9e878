/*
 * Gates each log call on an enabled check and a minimum level, then forwards the message to an
 * ILog sink. The debug, info, verbose and warn paths build the message lazily, split it through
 * emitChunked, and skip empty pieces. The error path sends the whole message along with an
 * optional throwable. Nothing is emitted until both enabledCheck and logger are set, because a
 * null in either makes every call a no-op.
 */
package com.lanronia.api

import android.util.Log

abstract class AbsLog : IPriority{
    /**
     * This is the minimum priority a message needs. The default 6 equals Log.ERROR, so only error
     * calls pass unless a subclass overrides it.
     */
    open val level: Int
        get() = 6
    var logger: ILog? = null
    var enabledCheck:(()->Boolean)? = null

    /**
     * Passes when the requested level is at or above this.level. With the default 6, Log.WARN (5)
     * fails and Log.ERROR (6) passes.
     */
    fun isLoggable(level: Int) = this.level <= level

    fun debug(tag: String, block: () -> String) {
        enabledCheck?.let {
            if (it() && isLoggable(Log.DEBUG)) {
                logger?.let { logger ->
                    emitChunked(block) {
                        it.apply {
                            // An empty message still yields one empty chunk, which is dropped here
                            // instead of reaching the sink.
                            if (it.isEmpty()) return@apply
                            logger.debug(tag, it)
                        }
                    }
                }
            }
        }
    }

    fun error(tag: String, block: () -> String) {
        errorWithThrowable(tag, block, null)
    }

    /**
     * The message is neither chunked nor guarded here, so an exception thrown by block propagates
     * to the caller rather than being printed.
     */
    fun errorWithThrowable(tag: String, block: () -> String, e: Throwable? = null) {
        enabledCheck?.let {
            if (it() && isLoggable(Log.ERROR)) {
                logger?.let { logger ->
                    logger.error(tag, block.invoke(), e)
                }
            }
        }
    }

    fun info(tag: String, block: () -> String) {
        enabledCheck?.let {
            if (it() && isLoggable(Log.INFO)) {
                logger?.let { logger ->
                    emitChunked(block) {
                        it.apply {
                            if (it.isEmpty()) return@apply
                            logger.info(tag, it)
                        }
                    }
                }
            }
        }
    }

    fun verbose(tag: String, block: () -> String) {
        enabledCheck?.let {
            if (it() && isLoggable(Log.VERBOSE)) {
                logger?.let { logger ->
                    emitChunked(block = block) {
                        it.apply {
                            if (it.isEmpty()) return@apply
                            logger.verbose(tag, it)
                        }
                    }
                }
            }
        }
    }

    fun warn(tag: String, block: () -> String) {
        enabledCheck?.let {
            if (it() && isLoggable(Log.WARN)) {
                logger?.let { logger ->
                    emitChunked(block = block) {
                        it.apply {
                            if (it.isEmpty()) return@apply
                            logger.warn(tag, it)
                        }
                    }
                }
            }
        }

    }

    // Splits long messages into 2048-character pieces before passing them on
    fun emitChunked(
        block: () -> String,
        sink: (String) -> Unit
    ) {
        try {
            val msg = block()
            // Anything shorter than 2048 characters goes out as a single piece. A message of
            // exactly 2048 enters the loop but still yields one chunk.
            if (msg.length < 2048) {
                sink(msg)
                return
            }

            var idx = 0
            // A 5000-character message emits the slices [0,2048), [2048,4096) and [4096,5000),
            // with the last end clamped to the length.
            while (idx < msg.length) {
                val end = (idx + 2048).coerceAtMost(msg.length)
                sink(msg.substring(idx, end))
                idx = end
            }
        } catch (e: Exception) {
            // Failures from block or sink are printed and swallowed, so any chunks after the
            // failing one are never sent.
            e.printStackTrace()
        }
    }
}
