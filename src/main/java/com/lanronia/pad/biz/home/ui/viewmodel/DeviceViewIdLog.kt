/*
 * Lazy log-message supplier for a nullable device view id; a null id prints as "null".
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class DeviceViewIdLog(private val deviceViewId: Int?) : () -> String {
    override fun invoke(): String = "deviceViewId=$deviceViewId"
}
