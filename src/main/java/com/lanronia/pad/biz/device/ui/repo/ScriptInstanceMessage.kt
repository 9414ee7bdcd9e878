/*
 * Builds a multi-line loadParser log block that shows the check bytes in hex and the script
 * instance between start and end markers.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.utils.BleUtils

internal class ScriptInstanceMessage(private val checkBytes: List<Byte>, private val instance: String) :
    () -> String {
    override fun invoke(): String {
        // trimIndent removes the shared leading whitespace and the blank first and last lines of
        // the raw string.
        val string = """
                    [loadParser]--------------start--------------
                    
                         checkInts : ${BleUtils.toHexString(checkBytes.toByteArray())}
                         instance : $instance 
                         
                         [end]--------------end--------------
                    """.trimIndent()
        return string
    }
}
