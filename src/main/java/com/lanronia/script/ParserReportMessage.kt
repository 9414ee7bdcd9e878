/*
 * Prefixes the stored response text with "parserReport:" each time it is invoked, without changing
 * the response itself.
 */
package com.lanronia.script

internal class ParserReportMessage(
    private val response: String
) : () -> String {
    override fun invoke(): String {
        return "parserReport:$response"
    }
}
