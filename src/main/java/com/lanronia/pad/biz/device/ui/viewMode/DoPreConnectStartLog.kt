/*
 * Lazy log message saying doPreConnect's conditions are met and connecting starts.
 */
package com.lanronia.pad.biz.device.ui.viewMode

object doPreConnectStartLog : () -> String{
    override fun invoke(): String {
        return "doPreConnect 满足条件开始连接"
    }
}
