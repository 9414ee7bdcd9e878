/*
 * Lazily formats a log line with the protocol folder's absolute path and whether it exists,
 * checked at invocation.
 */
package com.lanronia.script

import java.io.File

internal class ProtocolFolderStatusMessage(private val path: String) : Function0<String> {
    override fun invoke(): String {
        return "protocol folder exists:${File(path).exists()} path:${File(path).absolutePath}"
    }
}
