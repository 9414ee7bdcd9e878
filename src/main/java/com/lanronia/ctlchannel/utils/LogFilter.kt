/*
 * Small helpers for log text: hex dumps of byte lists, bit-flag tests and send tags.
 */
package com.lanronia.ctlchannel.utils

import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.pad.base.utils.utils.BleUtils

/**
 * Each array is hex-encoded on its own line after a leading newline; an empty list yields an empty
 * string.
 */
fun List<ByteArray>.getBytesListString(): String {
    val stringBuilder = StringBuilder()
    this.forEach { bytes ->
        stringBuilder.append("\n").append(BleUtils.hexStr(bytes))
    }
    return stringBuilder.toString()
}

/**
 * Infix and binds tighter than ==, so this reads (flag and strategy) == strategy: true only when
 * every bit of strategy is set in flag, e.g. flag 6 and strategy 4 give 4 == 4; a strategy of 0
 * always matches.
 */
fun hasFlag(flag: Int, strategy: Int) = flag and strategy == strategy

/**
 * A null type gives just GOM- with nothing after the dash.
 */
fun tagSend(type: SourceType? = null) = "GOM-${type?.name ?: ""}"
