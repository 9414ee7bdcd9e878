/*
 * Lazily formats the log line for a missing protocol file, using its absolute path.
 */
package com.lanronia.script

import java.io.File

internal class ProtocolFileMissingMessage(private val file: File) : Function0<String> {
    override fun invoke(): String {
        return "protocol file unExists :${file.absolutePath}"
    }
}
