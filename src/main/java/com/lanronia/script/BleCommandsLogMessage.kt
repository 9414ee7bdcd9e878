/*
 * Lazily builds a multi-line log block for a getBleCommands request, showing its transaction and
 * either the result string or the failure message.
 */
package com.lanronia.script

import com.lanronia.script.bean.BaseCmdRequest

internal class BleCommandsLogMessage(private val request: BaseCmdRequest<*>, private val result: Result<Any>) : () -> String {
    override fun invoke() = """
                            [result]:---------------------getBleCommands------------------
                            
                                transaction:${request.transaction}
                                ${
        (result.getOrNull() as String?)?.let { result -> "result:$result" }
            ?: result.exceptionOrNull()?.message?.let { result -> "error:$result" }
    }
                                
                                ------------------------end--------------
                            """.trimIndent()
}
