/*
 * Builds the necessaryMessages log line, calling finalList and converting it to JSON only when
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson

internal class NecessaryMessagesListLog(private val finalList: ()-> List<String>) : () -> String {
    override fun invoke(): String =
        "necessaryMessages() called finalList:${finalList().toJson()}"
}
