/*
 * Wraps one nullable instance string; equality compares only that value.
 */
package com.lanronia.script.bean

data class ReportInstance(
        val instance: String?
)
