/*
 * Single shared log supplier for the fixed necessaryMessages entry line.
 */
package com.lanronia.pad.biz.device.ui.repo

internal object NecessaryMessagesLog : () -> String {
    override fun invoke(): String =
        "==device== necessaryMessages() "
}
