/*
 * Function object whose invoke returns fixed log text for an already-connected client.
 */
package com.lanronia.ctlchannel.ble

object AlreadyConnectedMessage : () -> String {
    override fun invoke(): String {
        return "已经连接成功 不需重连"
    }

}
