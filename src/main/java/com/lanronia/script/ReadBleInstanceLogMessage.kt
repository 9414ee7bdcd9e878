/*
 * Lazily builds the log banner for a getBleRead call. It shows skuName as the folder name, the
 * script URL and the request's transaction; the method line is fixed text.
 */
package com.lanronia.script

import com.lanronia.script.bean.BaseCmdRequest

internal class ReadBleInstanceLogMessage(
    private val skuName: String,
    private val url: String,
    private val request: BaseCmdRequest<*>
) : Function0<String> {
    override fun invoke(): String {
        return """
                    [加载ReadInstance方法]:-----------------start--------------------
                        folderName：${skuName}
                        method:getBleRead
                        url:${url}
                        transaction:${request.transaction}
                        ---------------------------end-------------------
                    """.trimIndent()
    }
}
