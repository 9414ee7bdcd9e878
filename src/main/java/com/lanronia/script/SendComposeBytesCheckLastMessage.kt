/*
 * Returns a fixed sendComposeBytesCheckLast marker on every call, usable wherever a () -> String
 * fits.
 */
package com.lanronia.script

internal object SendComposeBytesCheckLastMessage : () -> String {
    override fun invoke(): String {
        return "--------sendComposeBytesCheckLast"
    }
}
