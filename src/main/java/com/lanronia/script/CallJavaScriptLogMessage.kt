/*
 * Builds the log banner for a JavaScript call only when it is invoked. The banner shows the
 * folder-method pair, the request data serialized to JSON, the request's routing fields and its
 * transaction.
 */
package com.lanronia.script

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.BaseCmdRequest

internal class CallJavaScriptLogMessage(
    private val loadFolderName: String,
    private val method: String,
    private val request: BaseCmdRequest<*>
) : Function0<String> {
    override fun invoke(): String {
        // trimIndent removes the shared leading indentation so the lines start flush; null request
        // data prints as "null".
        return """
                        [加载js方法]:-----------------start--------------------
                        
                            method:${loadFolderName}-${method}
                            data:${request.data?.toJson()}
                            instance:${request.instance}-${request.action}-${request.channelType}-${request.codingType}
                            transaction:${request.transaction}
                            
                            ---------------------------end-------------------
                        """.trimIndent()
    }
}
