/*
 * Returns a fixed marker about decoding the large-packet MTU command on every call.
 */
package com.lanronia.script

internal object SendRequestDecodeMtuMessage : () -> String {
    override fun invoke(): String {
        return "解码大包MTU指令--"
    }
}
