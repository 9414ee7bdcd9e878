/*
 * Wraps an exception in a lambda that formats its error log text only when invoked.
 */
package com.lanronia.ctlchannel.utils

// 强制类型转换错误日志
internal class ForceTypeOrNullErrorLog(private val e: Exception) : () -> String {
    override fun invoke() = "forceTypeOrNull error: $e"
}
