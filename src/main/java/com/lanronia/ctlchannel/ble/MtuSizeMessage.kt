package com.lanronia.ctlchannel.ble

/**
 * Lazy log text showing cachedMtu as read at invoke time.
 */
class MtuSizeMessage(private val proxy: BleClientProxy) : () -> String {
    override fun invoke(): String {
        return "mtuSize = ${proxy.cachedMtu}"
    }
}
