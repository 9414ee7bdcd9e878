/*
 * Supplies the fixed log text for a script redirect to common, built lazily.
 */
package com.lanronia.script

internal object RedirectLogMessage : Function0<String> {
    override fun invoke(): String {
        return "js文件重定向--->common"
    }
}
