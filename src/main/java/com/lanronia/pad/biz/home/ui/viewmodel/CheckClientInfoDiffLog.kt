/*
 * Lazily formats which client-info fields differ (language, push token and system version) as
 * three boolean flags in one log line.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class CheckClientInfoDiffLog(
    private val difLanguage: Boolean,
    private val difPushToken: Boolean,
    private val difSystemVersion: Boolean,
) : () -> String {
    override fun invoke() =
        "checkClientInfoReport() difLanguage = $difLanguage ; difPushToken = $difPushToken ; difSystemVersion = $difSystemVersion"
}
