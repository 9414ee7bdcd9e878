/*
 * Constant log text marking the start of a token refresh, shared as a singleton.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object RefreshTokenStartLog : () -> String {
    override fun invoke() = "刷新token"
}
