/*
 * Builds a log line for a check-byte sequence that has no parser, rendering the bytes as hex
 * through BleUtils.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.utils.BleUtils

internal class ParserNotFoundMessage(private val checkBytes: List<Byte>) : () -> String {
    override fun invoke(): String {
        return "loadParser 找不到解析器: ${BleUtils.toHexString(checkBytes.toByteArray())}"
    }
}
