/*
 * Builds the loadParser log line with hex data; the script instance is computed only when the line
 * is built.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class LoadParserDataLog(
    private val hexString: String,
    private val block: ()->String
) : () -> String {
    override fun invoke(): String =
        "loadParser() data = [$hexString] scriptInstance=[${block.invoke()}]"
}
