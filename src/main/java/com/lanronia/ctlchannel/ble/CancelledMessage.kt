/*
 * Builds log text from a CancellationException's message, read when invoke runs; a null message
 * prints as null.
 */
package com.lanronia.ctlchannel.ble

import java.util.concurrent.CancellationException

class CancelledMessage(
    private val exception: CancellationException
) : () -> String {
    override fun invoke(): String {
        return "CancellationException: ${this.exception.message}"
    }
}
