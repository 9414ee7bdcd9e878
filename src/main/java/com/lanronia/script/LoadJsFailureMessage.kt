/*
 * Lazily builds the loadJs-1 failure log text from the exception message.
 */
package com.lanronia.script

internal class LoadJsFailureMessage(private val e: Exception) : () -> String {
    override fun invoke() = "loadJs-1: ${e.message}"
}
