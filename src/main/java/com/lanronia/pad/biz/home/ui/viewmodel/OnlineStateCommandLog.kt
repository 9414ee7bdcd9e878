/*
 * Supplies log text recording whether the IoT link was up for an online-state command.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class OnlineStateCommandLog(
    private val iotConnected: Boolean
) : () -> String {
    override fun invoke(): String {
        return "sendOnlineStateCommand() iotConnected = $iotConnected"
    }

}
