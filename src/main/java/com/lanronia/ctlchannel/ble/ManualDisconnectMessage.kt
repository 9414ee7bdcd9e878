/*
 * Function object returning fixed log text for a manual disconnect.
 */
package com.lanronia.ctlchannel.ble

object ManualDisconnectMessage : () -> String {
    override fun invoke(): String {
        return "主动关闭了 不再重连"
    }

}
