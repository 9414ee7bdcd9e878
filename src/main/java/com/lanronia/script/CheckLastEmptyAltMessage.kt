/*
 * Returns an empty string on every call, and can be passed wherever a () -> String is expected.
 */
package com.lanronia.script

object CheckLastEmptyAltMessage : () -> String {
    override fun invoke(): String {
        return ""
    }
}
