/*
 * Returns a fixed text line saying IoT stays unconnected without login.
 */
package com.lanronia.ctlchannel.iot

internal object IotDoConnectNotLoggedInMessage : () -> String {
    override fun invoke(): String {
        return "未登录则不连接iot..."
    }
}
