/*
 * Turns the captured JsonObject into a log message on invocation.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.JsonObject

internal class JsonObjectLog(
    private val jsonObj: JsonObject
) : () -> String {
    override fun invoke() = "jsonObj-------->$jsonObj"

}
