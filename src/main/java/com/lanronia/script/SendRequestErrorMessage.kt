/*
 * Returns the fixed "sendRequest-error:" prefix on every call, without any error detail attached.
 */
package com.lanronia.script

internal object SendRequestErrorMessage : () -> String {
    override fun invoke(): String {
        return "sendRequest-error:"
    }
}
