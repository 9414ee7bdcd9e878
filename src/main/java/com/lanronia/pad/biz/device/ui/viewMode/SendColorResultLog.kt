/*
 * Formats the sendColor Result into a log line, only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import kotlin.Result

class SendColorResultLog(private val result: Result<Any>) : () -> String {
    override fun invoke(): String {
        return "sendColor() result = [$result]"
    }
}
