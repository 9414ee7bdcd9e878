/*
 * Returns a fixed text line saying an IoT connection is underway.
 */
package com.lanronia.ctlchannel.iot

internal object IotDoConnectingMessage : () -> String {
    override fun invoke(): String {
        return "正在连接iot..."
    }
}
