package com.lanronia.ctlchannel.ble

/**
 * Lazy log text for skipping connect on an already connected client.
 */
object AlreadyConnectedSecondMessage : () -> String {
    override fun invoke(): String {
        return "----已经连接成功,不需要二次连接"
    }

}
