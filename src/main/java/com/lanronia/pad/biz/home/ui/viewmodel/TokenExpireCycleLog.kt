/*
 * Lazily formats the token expiry cycle value into a log line.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class TokenExpireCycleLog(private val tokenExpireCycle: Int) : () -> String {
    override fun invoke() = "tokenExpireCycle=$tokenExpireCycle"
}
