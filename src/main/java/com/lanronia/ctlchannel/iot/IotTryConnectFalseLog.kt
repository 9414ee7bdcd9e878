/*
 * Supplies a fixed log message saying that a result was false.
 */
package com.lanronia.ctlchannel.iot

internal object IotTryConnectFalseLog : () -> String {
    override fun invoke() = "result is false"
}
