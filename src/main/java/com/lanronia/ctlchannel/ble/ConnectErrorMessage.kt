/*
 * Wraps an exception's message into connect-error log text; a null message prints as null.
 */
package com.lanronia.ctlchannel.ble

class ConnectErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "connect-error: ${exception.message}"
    }
}
