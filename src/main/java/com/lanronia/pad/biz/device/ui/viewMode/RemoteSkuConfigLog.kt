/*
 * Singleton function object that returns the same constant log message on every call.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object RemoteSkuConfigLog : () -> String {
    override fun invoke(): String {
        return "获取服务器sku 配置---"
    }

}
