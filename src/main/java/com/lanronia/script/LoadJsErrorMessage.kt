/*
 * Lazily builds the loadJs error log text from the exception message.
 */
package com.lanronia.script

internal class LoadJsErrorMessage(private val e: Exception) : () -> String {
    override fun invoke() = "loadJs: ${e.message}"
}
