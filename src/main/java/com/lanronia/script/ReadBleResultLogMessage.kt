/*
 * Lazily builds the log banner for a finished getBleRead call, with the transaction and either the
 * result or the error.
 */
package com.lanronia.script

import com.lanronia.script.bean.BaseCmdRequest

internal class ReadBleResultLogMessage(
    private val request: BaseCmdRequest<*>,
    private val result: Result<String>
) : Function0<String> {
    override fun invoke(): String {
        // On success the banner prints result:<value> and on failure error:<message>; a failure
        // with no message prints "null".
        return """
                        [ReadInstance Result]:-----------------start--------------------
                            transaction:${request.transaction}
                            method:getBleRead
                            ${result.getOrNull()?.run { "result:$this" } ?: result.exceptionOrNull()?.message?.run { "error:$this" }}
                            ---------------------------end-------------------
                        """.trimIndent()
    }
}
