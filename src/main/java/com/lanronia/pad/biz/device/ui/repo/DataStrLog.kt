/*
 * Formats the captured JsonObject into a log message when invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.JsonObject

internal class DataStrLog(
    private val dataStr: JsonObject
) : () -> String {
    override fun invoke() = "dataStr-------->$dataStr"
}
