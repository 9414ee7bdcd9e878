/*
 * Lazily builds getBleCommands failure log text from the exception's message.
 */
package com.lanronia.script

internal class BleCommandsErrorMessage(private val e: Exception) : () -> String {
    override fun invoke() = "getBleCommands-error:, e: ${e.message}"
}
