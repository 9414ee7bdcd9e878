/*
 * Checks that GovLog hands each level to the implementation set with Api.setLogImpl, and that
 * AbsLog drops messages below its level or when enabledCheck is false and splits long messages
 * into chunks. Recorder swaps the ILog behind AbsLog for one that records each line as a level
 * letter, tag and message.
 */
package com.lanronia.pad.base.core.logger

import android.util.Log
import com.lanronia.api.AbsLog
import com.lanronia.api.Api
import com.lanronia.api.ILog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GovLogTest {
    /**
     * The level comes from the constructor, and enabledCheck starts out true, so only the
     * threshold gates until a test changes it.
     */
    private open class Recorder(private val threshold: Int) : AbsLog() {
        val lines = mutableListOf<String>()
        override val level get() = threshold

        init {
            enabledCheck = { true }
            logger = object : ILog {
                override fun warn(tag: String, msg: String) { lines += "W $tag $msg" }
                override fun verbose(tag: String, msg: String) { lines += "V $tag $msg" }
                override fun debug(tag: String, msg: String) { lines += "D $tag $msg" }
                override fun info(tag: String, msg: String) { lines += "I $tag $msg" }
                override fun error(tag: String, msg: String, throwable: Throwable?) { lines += "E $tag $msg" }
            }
        }
    }

    @Test
    fun eachLevelReachesTheLoggerAtThatLevel() {
        val recorder = object : Recorder(Log.VERBOSE) {
            // The test sets priority to Int.MAX_VALUE for the recorder it hands to Api.setLogImpl.
            override fun priority() = Int.MAX_VALUE
        }
        Api.setLogImpl(recorder)

        GovLog.verbose("t") { "v" }
        GovLog.debug("t") { "d" }
        GovLog.info("t") { "i" }
        GovLog.warn("t") { "w" }
        GovLog.error("t") { "e" }
        // Lines that arrive through GovLog carry the tag as "lanronia: t".
        assertEquals(listOf("V lanronia: t v", "D lanronia: t d", "I lanronia: t i", "W lanronia: t w", "E lanronia: t e"), recorder.lines)
    }

    @Test
    fun thresholdEnabledCheckAndChunkingGateMessages() {
        val rec = Recorder(Log.VERBOSE)
        rec.verbose("t") { "v" }
        rec.debug("t") { "d" }
        rec.info("t") { "i" }
        rec.warn("t") { "w" }
        rec.error("t") { "e" }
        assertEquals(listOf("V t v", "D t d", "I t i", "W t w", "E t e"), rec.lines)

        val warnOnly = Recorder(Log.WARN)
        // At the Log.WARN threshold, info is dropped and warn is kept.
        warnOnly.info("t") { "dropped" }
        warnOnly.warn("t") { "kept" }
        // With enabledCheck false, even error is dropped.
        warnOnly.enabledCheck = { false }
        warnOnly.error("t") { "disabled" }
        assertEquals(listOf("W t kept"), warnOnly.lines)

        val chunks = Recorder(Log.VERBOSE)
        chunks.info("t") { "x".repeat(5000) }
        assertEquals(listOf(2048, 2048, 904), chunks.lines.map { it.length - "I t ".length })
    }
}
