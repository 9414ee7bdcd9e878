/*
 * Returns the same fixed text on every call, and can be passed wherever a () -> String is
 * expected.
 */
package com.lanronia.script

internal object ModeBytesMessage : () -> String {
    override fun invoke(): String {
        return "xxxxx"
    }
}
