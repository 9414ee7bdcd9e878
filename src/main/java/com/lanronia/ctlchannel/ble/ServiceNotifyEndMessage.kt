/*
 * Fixed log text that ConnectRoutine logs at error level once its service search ends.
 */
package com.lanronia.ctlchannel.ble

object ServiceNotifyEndMessage : () -> String {
    override fun invoke(): String {
        return "------------服务通知使能结束------------"
    }

}
