/*
 * Returns a fixed marker about a new server-returned type on every call, usable as a () -> String.
 */
package com.lanronia.script

internal object MergeArrayNewMessage : () -> String {
    override fun invoke(): String {
        return "-------------服务器返回  新类型"
    }
}
