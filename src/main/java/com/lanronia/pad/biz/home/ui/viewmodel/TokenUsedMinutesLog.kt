/*
 * Lazily formats how many minutes the token has been in use.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class TokenUsedMinutesLog(private val distanceMinutes: Long) : () -> String {
    override fun invoke() = "token已经使用了${distanceMinutes}分钟"
}
