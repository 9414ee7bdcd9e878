/*
 * Lazily formats the token-refresh check log line with the given timer value.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class RefreshTokenTimerLog(private val updateTokenTimer: Long) : () -> String {
    override fun invoke() = "检查是否需要刷新token updateTokenTimer=$updateTokenTimer"
}
