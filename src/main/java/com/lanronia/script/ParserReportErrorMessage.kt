/*
 * Formats a parser-report error line from the throwable's message, which may print as null.
 */
package com.lanronia.script

internal class ParserReportErrorMessage(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String {
        return "parserReport-error:, e: ${e.message}"
    }
}
