/*
 * Fixed lazy log text announcing the fetch of the server sku configuration.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object RemoteSkuConfigLog : () -> String {
    override fun invoke(): String {
        return "获取服务器sku 配置---"
    }
}
