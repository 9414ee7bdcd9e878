/*
 * Lazily formats the client-info report result flag into one log line.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class CheckClientInfoSuccessLog(private val success: Boolean) : () -> String {
    override fun invoke() =
        "checkClientInfoReport() success = $success"
}
